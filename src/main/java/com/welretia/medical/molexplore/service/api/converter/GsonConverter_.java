/*
 * Supplies one shared GsonConverter: getInstance_ creates it on the first call, bound to the
 * application context rather than the caller's, and returns that same instance afterwards.
 */
package com.welretia.medical.molexplore.service.api.converter;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GsonConverter_
        extends GsonConverter {

    private Context context_;

    private GsonConverter_(Context context) {
        context_ = context;
    }

    public static GsonConverter_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view-change notifier is detached while the instance initializes and is restored
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new GsonConverter_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static GsonConverter_ instance_;

    private void init_() {
    }

}
