/*
 * Makes each user request of the inherited service run on a background worker rather than the
 * caller's thread. The first getInstance_ call creates one instance, bound to the application
 * context, fills in its Gson converter, and stores it statically for all later callers. Every
 * override captures its arguments, queues a task with no delay that calls the superclass method,
 * and returns without waiting. Anything thrown by that call is passed to the default
 * uncaught-exception handler on the worker thread.
 */
package com.welretia.medical.molexplore.service.api.service;

import android.content.Context;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.service.api.converter.GsonConverter_;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MolexploreUserServiceImpl_
    extends MolexploreUserServiceImpl
{

    /**
     * One instance for the whole process, set on first use.
     */
    private static MolexploreUserServiceImpl_ instance_;
    /**
     * The application context, so no activity is kept alive by the singleton.
     */
    private Context context_;

    private MolexploreUserServiceImpl_(Context context) {
        context_ = context;
    }

    /**
     * Contexts passed after the first call are ignored; the first one must be non-null.
     */
    public static MolexploreUserServiceImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // The caller's view-change notifier is set aside during construction and restored
            // afterwards, leaving any view being built unaffected.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new MolexploreUserServiceImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    /**
     * Gives the inherited code the shared GsonConverter_ built from the same application context.
     */
    private void init_() {
        gsonConverter = GsonConverter_.getInstance_(context_);
    }

    @Override
    public void getAllUsers(final AbstractSubscriber<AuditableEntity> subscriber) {
        // Returns immediately; the subscriber is the only path by which the superclass can report
        // a result.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // Needs the class-qualified super: a plain call would reach this override
                    // again and just queue another task.
                    MolexploreUserServiceImpl_.super.getAllUsers(subscriber);
                } catch (Throwable e) {
                    // Errors and exceptions alike go to the default handler, with the worker as
                    // the reporting thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The username is passed as given: no trimming, and null or an empty string go through
     * unchanged.
     */
    @Override
    public void findUserByUsername(final String username, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MolexploreUserServiceImpl_.super.findUserByUsername(username, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The email string, like the username, is not checked before the task is queued.
     */
    @Override
    public void findUserByEmail(final String email, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MolexploreUserServiceImpl_.super.findUserByEmail(email, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getUserById(final Long userId, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MolexploreUserServiceImpl_.super.getUserById(userId, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The user object is shared with the worker, not copied, so changes made before the task runs
     * are included.
     */
    @Override
    public void saveUser(final MolexploreUser user, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MolexploreUserServiceImpl_.super.saveUser(user, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void updateUser(final MolexploreUser user, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MolexploreUserServiceImpl_.super.updateUser(user, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * A literal null first argument is ambiguous between this overload and the Long one and does
     * not compile; a cast chooses one.
     */
    @Override
    public void deleteUser(final MolexploreUser user, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MolexploreUserServiceImpl_.super.deleteUser(user, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Boxed Long, so unlike the delete overloads in the other services here, a null id reaches the
     * superclass instead of failing on the caller's thread.
     */
    @Override
    public void deleteUser(final Long userId, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MolexploreUserServiceImpl_.super.deleteUser(userId, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
