/*
 * Runs every ProfileBodyPartServiceImpl operation off the calling thread: each override queues the
 * superclass method on BackgroundExecutor and returns at once, so results reach the caller only
 * through the AbstractSubscriber it passed. getInstance_ builds one process-wide instance lazily
 * and keeps the application context in it. Anything the superclass method throws on the worker
 * thread goes to the default uncaught exception handler, never back to the caller, which has
 * already returned.
 */
package com.welretia.medical.molexplore.service.api.service;

import android.content.Context;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileBodyPartServiceImpl_
    extends ProfileBodyPartServiceImpl
{

    /**
     * The one shared instance; getInstance_ sets it on the first call, and no shown code ever
     * clears it.
     */
    private static ProfileBodyPartServiceImpl_ instance_;
    private Context context_;

    /**
     * Private, so the only way to get an instance is getInstance_.
     */
    private ProfileBodyPartServiceImpl_(Context context) {
        context_ = context;
    }

    public static ProfileBodyPartServiceImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // The global notifier is cleared while the instance is built and put back afterwards,
            // so nothing registered during construction or init_ is attached to a screen that is
            // being set up at that moment.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept instead of the caller's, so the static instance does
            // not hold on to an Activity that passed itself in.
            instance_ = new ProfileBodyPartServiceImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    private void init_() {
    }

    @Override
    public void findProfileBodyPartWithProfileIdAndBodyPartId(final Long profileID, final Long bodyPartID, final AbstractSubscriber<AuditableEntity> subscriber) {
        // The task has no delay, and this method returns before the superclass call starts, so
        // when it returns the caller cannot assume the lookup or change has happened yet.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The qualified super call reaches the real implementation; a plain call would
                    // re-enter this override and queue itself again without end.
                    ProfileBodyPartServiceImpl_.super.findProfileBodyPartWithProfileIdAndBodyPartId(profileID, bodyPartID, subscriber);
                } catch (Throwable e) {
                    // Failures go to the process-wide handler, and this wrapper sends nothing to
                    // the subscriber about them.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void findAllWithProfileId(final AbstractSubscriber<AuditableEntity> subscriber, final Long profileId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Unlike the other operations, this one takes the subscriber first and the
                    // profile id second.
                    ProfileBodyPartServiceImpl_.super.findAllWithProfileId(subscriber, profileId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getAllProfileBodyParts(final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProfileBodyPartServiceImpl_.super.getAllProfileBodyParts(subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getProfileBodyPartById(final Long id, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProfileBodyPartServiceImpl_.super.getProfileBodyPartById(id, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void saveProfileBodyPart(final ProfileBodyPart profileBodyPart, final AbstractSubscriber<AuditableEntity> subscriber) {
        // The entity is captured by reference, so changes the caller makes to it before the task
        // runs are what gets saved.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProfileBodyPartServiceImpl_.super.saveProfileBodyPart(profileBodyPart, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void updateProfileBodyPart(final ProfileBodyPart profileBodyPart, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProfileBodyPartServiceImpl_.super.updateProfileBodyPart(profileBodyPart, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void deleteProfileBodyPart(final ProfileBodyPart profileBodyPart, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProfileBodyPartServiceImpl_.super.deleteProfileBodyPart(profileBodyPart, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * This overload takes a primitive id, so it cannot receive null. Java picks it over the entity
     * overload at compile time from the argument's type.
     */
    @Override
    public void deleteProfileBodyPart(final long id, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ProfileBodyPartServiceImpl_.super.deleteProfileBodyPart(id, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
