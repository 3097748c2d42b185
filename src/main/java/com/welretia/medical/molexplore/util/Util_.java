/*
 * Holds the one shared Util instance. getInstance_ builds it on the first call with the
 * application context and fills the three service fields from their own singletons in init_. Later
 * calls return the same object. The current OnViewChangedNotifier is set aside while the instance
 * is built and put back afterwards.
 */
package com.welretia.medical.molexplore.util;

import android.content.Context;

import com.welretia.medical.molexplore.domain.service.DataService_;
import com.welretia.medical.molexplore.service.api.ApiService_;
import com.welretia.medical.molexplore.service.calendar.CalendarService_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Util_ extends Util
{

    private Context context_;
    private static Util_ instance_;

    private Util_(Context context) {
        context_ = context;
    }

    private void init_() {
        calendarService = CalendarService_.getInstance_(context_);
        apiService = ApiService_.getInstance_(context_);
        dataService = DataService_.getInstance_(context_);
    }

    public static Util_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the caller's, because this instance
            // outlives any single activity.
            instance_ = new Util_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

}
