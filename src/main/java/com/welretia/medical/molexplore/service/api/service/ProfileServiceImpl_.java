/*
 * Wraps ProfileServiceImpl as a lazily created singleton whose public profile calls return at once
 * and run the inherited method on BackgroundExecutor. getInstance_ builds the single instance, and
 * init_ gives it the shared GsonConverter_ before the instance is returned. Each override captures
 * its arguments, queues a task, and calls the matching super method inside that task. Results
 * therefore reach the caller only through the AbstractSubscriber it passed. Anything the inherited
 * method throws goes to the default uncaught exception handler, not back to the caller.
 */
package com.welretia.medical.molexplore.service.api.service;

import android.content.Context;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.service.api.converter.GsonConverter_;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileServiceImpl_
    extends ProfileServiceImpl
{

    /**
     * Shared instance, set on the first getInstance_ call and never cleared by this class.
     */
    private static ProfileServiceImpl_ instance_;
    private Context context_;

    private ProfileServiceImpl_(Context context) {
        context_ = context;
    }

    /**
     * The application context is stored, not the caller's, so the singleton does not keep an
     * Activity or other short-lived context that happened to ask first.
     */
    public static ProfileServiceImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is set to null while the bean is built and then
            // restored, so building it stays detached from any view being set up at that moment.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ProfileServiceImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    /**
     * Fills the gsonConverter field inherited from ProfileServiceImpl with the shared
     * GsonConverter_ instance for the same context.
     */
    private void init_() {
        gsonConverter = GsonConverter_.getInstance_(context_);
    }

    public void getProfileById(final Long profileId, final AbstractSubscriber<AuditableEntity> subscriber) {
        // A zero delay queues the task to start as soon as the executor can, and this method
        // returns before the inherited call has run.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileServiceImpl_.super.getProfileById(profileId, subscriber);
                } catch (Throwable e) {
                    // The caller has already returned by now, so a Throwable from the inherited
                    // call is handed to the process-wide default handler, with the worker thread
                    // named as its source.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void saveProfile(final Profile profile, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileServiceImpl_.super.saveProfile(profile, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void updateProfile(final Profile profile, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileServiceImpl_.super.updateProfile(profile, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void deleteProfile(final Profile profile, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileServiceImpl_.super.deleteProfile(profile, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Primitive-id overload; it forwards to the matching super overload, not to
     * deleteProfile(Profile, ...) above.
     */
    public void deleteProfile(final long profileId, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileServiceImpl_.super.deleteProfile(profileId, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
