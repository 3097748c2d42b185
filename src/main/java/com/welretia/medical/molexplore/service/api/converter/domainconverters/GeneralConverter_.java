/*
 * Holds the one shared GeneralConverter for the process: getInstance_ creates it on the first
 * call, keeping the application context, and hands back the same object afterwards.
 */
package com.welretia.medical.molexplore.service.api.converter.domainconverters;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GeneralConverter_
        extends GeneralConverter {

    private static GeneralConverter_ instance_;
    private Context context_;

    private GeneralConverter_(Context context) {
        context_ = context;
    }

    public static GeneralConverter_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is cleared while the instance is built and
            // initialised, then put back, so construction leaves it as it was.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new GeneralConverter_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
    }

}
