/*
 * Holds the one shared ProfileConverter for the process: getInstance_ builds it on the first call,
 * keeping the application context, and returns that same object on every later call.
 */
package com.welretia.medical.molexplore.service.api.converter.domainconverters;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileConverter_
        extends ProfileConverter {

    private static ProfileConverter_ instance_;
    private Context context_;

    private ProfileConverter_(Context context) {
        context_ = context;
    }

    public static ProfileConverter_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is cleared while the instance is built and
            // initialised, then restored, so construction leaves it as it was.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ProfileConverter_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
    }

}
