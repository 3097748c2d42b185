/*
 * Makes DataService a lazily built singleton. The first getInstance_ call constructs it on the
 * application context and then fills the injected beans, and every later call returns that same
 * instance.
 */
package com.welretia.medical.molexplore.domain.service;

import android.content.Context;

import com.welretia.medical.molexplore.service.backup.BackupService_;
import com.welretia.medical.molexplore.service.calendar.CalendarService_;
import com.welretia.medical.molexplore.util.Util_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DataService_
    extends DataService
{

    private static DataService_ instance_;
    private Context context_;

    private DataService_(Context context) {
        super(context);
        context_ = context;
    }

    public static DataService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The view notifier is set to null while the bean is built and restored afterwards, so
            // building it registers nothing with whatever notifier was active.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DataService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
        calendarService = CalendarService_.getInstance_(context_);
        backupService = BackupService_.getInstance_(context_);
        util = Util_.getInstance_(context_);
    }

}
