/*
 * Runs each alarm request of the inherited service on a background worker instead of the caller's
 * thread. One lazily created instance is kept in a static field and bound to the application
 * context, and its setup gives the inherited code its Gson converter before any request can run.
 * Each override wraps the matching superclass call in a task with no delay and returns at once, so
 * the subscriber learns the outcome only through the superclass. A Throwable from that call goes
 * to the default uncaught-exception handler.
 */
package com.welretia.medical.molexplore.service.api.service;

import android.content.Context;

import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.service.api.converter.GsonConverter_;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlarmServiceImpl_
    extends AlarmServiceImpl
{

    /**
     * Shared by every caller; set once by getInstance_ and never cleared.
     */
    private static AlarmServiceImpl_ instance_;
    /**
     * Always the application context, so the singleton holds no activity.
     */
    private Context context_;

    private AlarmServiceImpl_(Context context) {
        context_ = context;
    }

    /**
     * The first call's context decides the instance and later calls ignore theirs; that first
     * context must be non-null, as getApplicationContext is called on it.
     */
    public static AlarmServiceImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the current view-change notifier while the bean is built and puts the
            // caller's back afterwards, so building here leaves it as it was.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AlarmServiceImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    /**
     * Fills the inherited gsonConverter with the shared GsonConverter_ built from the same
     * application context.
     */
    private void init_() {
        gsonConverter = GsonConverter_.getInstance_(context_);
    }

    @Override
    public void getAlarms(final AbstractSubscriber<AuditableEntity> subscriber) {
        // Queues the work and returns at once; the caller gets no result and no exception from
        // this method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The qualified super is needed: a plain getAlarms would dispatch back to this
                    // override and queue another task instead of making the request.
                    AlarmServiceImpl_.super.getAlarms(subscriber);
                } catch (Throwable e) {
                    // Reports a failed request through the process-wide default handler, with the
                    // worker as the thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The Long is captured as final for the task and passed on unchanged, so a null id reaches the
     * superclass as null.
     */
    @Override
    public void getAlarmById(final Long alarmId, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlarmServiceImpl_.super.getAlarmById(alarmId, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getAlarmByDotId(final Long dotId, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlarmServiceImpl_.super.getAlarmByDotId(dotId, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The Alarm reference is captured, not copied, so changes made to the object before the worker
     * runs are what the superclass sees.
     */
    @Override
    public void saveAlarm(final Alarm alarm, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlarmServiceImpl_.super.saveAlarm(alarm, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void updateAlarm(final Alarm alarm, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlarmServiceImpl_.super.updateAlarm(alarm, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * deleteAlarm(null, subscriber) resolves to this overload, since the long version cannot take
     * null.
     */
    @Override
    public void deleteAlarm(final Alarm alarm, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlarmServiceImpl_.super.deleteAlarm(alarm, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * A null Long argument is unboxed on the caller's thread and throws there, before any task is
     * queued.
     */
    @Override
    public void deleteAlarm(final long id, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlarmServiceImpl_.super.deleteAlarm(id, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getAllAlarmsByUserId(final Long userId, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlarmServiceImpl_.super.getAllAlarmsByUserId(userId, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
