/*
 * Moves every body-part request of the inherited service off the caller's thread. A single
 * instance is created on first use, bound to the application context and kept in a static field
 * for all later callers. Unlike the other services here, its setup injects nothing. Each override
 * captures its arguments, queues a task with no delay that calls the superclass method, and
 * returns without waiting; failures thrown inside the task go to the default uncaught-exception
 * handler.
 */
package com.welretia.medical.molexplore.service.api.service;

import android.content.Context;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BodyPartServiceImpl_
    extends BodyPartServiceImpl
{

    /**
     * Created by the first getInstance_ call and reused after that.
     */
    private static BodyPartServiceImpl_ instance_;
    /**
     * Held from the application context rather than the caller's.
     */
    private Context context_;

    private BodyPartServiceImpl_(Context context) {
        context_ = context;
    }

    /**
     * Any later context passed in is ignored once the instance exists; the first one must not be
     * null.
     */
    public static BodyPartServiceImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // The previous view-change notifier is saved here and restored after init_, so
            // building this bean inside a view's setup does not disturb that view.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new BodyPartServiceImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    /**
     * Sets no fields; the bean is used as its constructor left it.
     */
    private void init_() {
    }

    @Override
    public void getAllBodyParts(final AbstractSubscriber<AuditableEntity> subscriber) {
        // Returns before the request starts; results reach the subscriber only through the
        // superclass.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Written with the class-qualified super because inside the anonymous task a
                    // plain call would reach this override again and loop by queueing.
                    BodyPartServiceImpl_.super.getAllBodyParts(subscriber);
                } catch (Throwable e) {
                    // Any Throwable, errors included, is passed to the default handler on the
                    // worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * A null id is not checked here and reaches the superclass as null.
     */
    @Override
    public void getBodyPartById(final Long bodyPartId, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BodyPartServiceImpl_.super.getBodyPartById(bodyPartId, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The enum value is captured by reference and passed unchanged; null is allowed through.
     */
    @Override
    public void getBodyPartsByType(final BodyPartType type, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BodyPartServiceImpl_.super.getBodyPartsByType(type, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Both Integer ids travel boxed to the worker, so either may arrive there as null; for
     * example, (3, null) is handed on exactly as given.
     */
    @Override
    public void getBodyPartByTypeAndOrientation(final Integer bodyPartTypeId, final Integer orientationTypeId, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BodyPartServiceImpl_.super.getBodyPartByTypeAndOrientation(bodyPartTypeId, orientationTypeId, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The body part object is shared with the worker, not copied, so edits made before the task
     * runs are included.
     */
    @Override
    public void saveBodyPart(final BodyPart bodyPart, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BodyPartServiceImpl_.super.saveBodyPart(bodyPart, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void updateBodyPart(final BodyPart bodyPart, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BodyPartServiceImpl_.super.updateBodyPart(bodyPart, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * deleteBodyPart(null, subscriber) picks this overload, since the long one cannot accept null.
     */
    @Override
    public void deleteBodyPart(final BodyPart bodyPart, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BodyPartServiceImpl_.super.deleteBodyPart(bodyPart, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Calling this with a null Long throws while unboxing on the caller's thread, before anything
     * is queued.
     */
    @Override
    public void deleteBodyPart(final long id, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    BodyPartServiceImpl_.super.deleteBodyPart(id, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
