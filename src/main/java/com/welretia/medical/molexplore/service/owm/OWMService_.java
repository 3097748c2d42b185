/*
 * Lazily creates and returns the single OWMService_, passing the application context to the
 * OWMService constructor. The view-change notifier is set to null during construction and put back
 * afterwards; init_ adds no injections.
 */
package com.welretia.medical.molexplore.service.owm;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OWMService_
    extends OWMService
{

    private static OWMService_ instance_;
    private Context context_;

    private OWMService_(Context context) {
        super(context);
        context_ = context;
    }

    public static OWMService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new OWMService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
