/*
 * Keeps one process-wide CalendarService_ instance, built on the first getInstance_ call and
 * returned on every later call. It is built from the application context, so it does not hold on
 * to the caller's context. The view-change notifier is cleared while the instance is built and
 * restored afterwards.
 */
package com.welretia.medical.molexplore.service.calendar;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CalendarService_
        extends CalendarService {

    private static CalendarService_ instance_;
    private Context context_;

    private CalendarService_(Context context) {
        super(context);
        context_ = context;
    }

    public static CalendarService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CalendarService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
    }
}
