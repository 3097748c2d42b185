/*
 * Holds the one shared ProfileTestInfoConverter for the process: getInstance_ creates it on the
 * first call, keeping the application context, and returns the same object afterwards.
 */
package com.welretia.medical.molexplore.service.api.converter.domainconverters;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileTestInfoConverter_
        extends ProfileTestInfoConverter {

    private static ProfileTestInfoConverter_ instance_;
    private Context context_;

    private ProfileTestInfoConverter_(Context context) {
        context_ = context;
    }

    public static ProfileTestInfoConverter_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is cleared while the instance is built and
            // initialised, then restored, so construction leaves it unchanged.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ProfileTestInfoConverter_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
    }

}
