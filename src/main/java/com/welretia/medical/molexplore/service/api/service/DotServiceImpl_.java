/*
 * Gives every dot request of the inherited service its own background task so the caller's thread
 * never waits on it. One instance is made on first request, bound to the application context, and
 * given the shared Gson converter before it is returned. Each override captures its arguments as
 * final, queues a task with no delay that calls the same method on the superclass, and returns.
 * Throwables from that call are handed to the default uncaught-exception handler.
 */
package com.welretia.medical.molexplore.service.api.service;

import android.content.Context;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.service.api.converter.GsonConverter_;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DotServiceImpl_
    extends DotServiceImpl
{

    /**
     * The single shared instance, assigned once and never reset.
     */
    private static DotServiceImpl_ instance_;
    /**
     * Taken from getApplicationContext, so no activity is held by it.
     */
    private Context context_;

    private DotServiceImpl_(Context context) {
        context_ = context;
    }

    /**
     * Only the first caller's context is used; it must be non-null, since getApplicationContext is
     * called on it.
     */
    public static DotServiceImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // Suspends the current view-change notifier during construction and restores it
            // afterwards, so this bean is not attached to a view being set up.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DotServiceImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    /**
     * Hands the inherited code the shared GsonConverter_ before any request can run.
     */
    private void init_() {
        gsonConverter = GsonConverter_.getInstance_(context_);
    }

    /**
     * The id is read as given; a null Long is passed to the superclass unchecked.
     */
    @Override
    public void getAllDots(final Long id, final AbstractSubscriber<AuditableEntity> subscriber) {
        // Queued and returned at once; no result or exception comes back to the caller from here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The class-qualified super avoids dispatching back into this override, which
                    // would only queue another task.
                    DotServiceImpl_.super.getAllDots(id, subscriber);
                } catch (Throwable e) {
                    // A failing request is reported through the default handler, with the worker
                    // as the thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getDotById(final Long id, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DotServiceImpl_.super.getDotById(id, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The dot is captured by reference, so edits made to it before the worker runs are what gets
     * saved.
     */
    @Override
    public void saveDot(final Dot dot, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DotServiceImpl_.super.saveDot(dot, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void updateDot(final Dot dot, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DotServiceImpl_.super.updateDot(dot, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * deleteDot(null, subscriber) binds to this overload, since a primitive long cannot be null.
     */
    @Override
    public void deleteDot(final Dot dot, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DotServiceImpl_.super.deleteDot(dot, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * A null Long argument fails while unboxing on the caller's thread, so nothing is queued.
     */
    @Override
    public void deleteDot(final long id, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DotServiceImpl_.super.deleteDot(id, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Takes a primitive long, so the id always reaches the worker with a value, never null.
     */
    @Override
    public void getDotsByProfileBodyPartId(final long profileBodyPartID, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DotServiceImpl_.super.getDotsByProfileBodyPartId(profileBodyPartID, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Same primitive-long rule: a boxed null passed here throws on the caller's thread before the
     * task exists.
     */
    @Override
    public void getAllDotsByProfileId(final long profileID, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DotServiceImpl_.super.getAllDotsByProfileId(profileID, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
