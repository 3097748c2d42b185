/*
 * Holds one BackupService_ for the whole process: getInstance_ creates it on the first call from
 * the application context and returns the same object afterward. During construction the
 * view-change notifier is set to null and then restored.
 */
package com.welretia.medical.molexplore.service.backup;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BackupService_
    extends BackupService
{

    private static BackupService_ instance_;
    private Context context_;

    private BackupService_(Context context) {
        super(context);
        context_ = context;
    }

    public static BackupService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new BackupService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
