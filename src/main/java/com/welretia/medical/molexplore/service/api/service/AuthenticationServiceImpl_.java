/*
 * Singleton holder for AuthenticationServiceImpl. getInstance_ creates the single instance on its
 * first call, bound to the application context. It then fills both GsonConverter fields with the
 * GsonConverter_ singleton.
 */
package com.welretia.medical.molexplore.service.api.service;

import android.content.Context;

import com.welretia.medical.molexplore.service.api.converter.GsonConverter_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthenticationServiceImpl_ extends AuthenticationServiceImpl {

    private Context context_;
    private static AuthenticationServiceImpl_ instance_;

    private AuthenticationServiceImpl_(Context context) {
        context_ = context;
    }

    public static AuthenticationServiceImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the view-change notifier while the instance is initialised and restores the
            // previous one afterwards, so init_ registers nothing with whichever notifier was
            // active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Keeps the application context rather than the one passed in, so the long-lived
            // singleton does not hold on to a shorter-lived context.
            instance_ = new AuthenticationServiceImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        gson = GsonConverter_.getInstance_(context_);
        gsonConverter = GsonConverter_.getInstance_(context_);
    }

}
