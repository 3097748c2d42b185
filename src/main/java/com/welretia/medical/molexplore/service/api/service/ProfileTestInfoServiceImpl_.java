/*
 * Wraps ProfileTestInfoServiceImpl as a lazily created singleton so that its save, update, delete
 * and list calls run on BackgroundExecutor instead of the calling thread. getInstance_ builds the
 * instance once and calls init_, which supplies the gsonConverter that the inherited flatMapFunc
 * reads when it parses responses. Every public method captures its arguments and queues a task
 * that calls the matching super method, then returns immediately. Results come back only through
 * the subscriber. Failures thrown inside a task are passed to the default uncaught exception
 * handler.
 */
package com.welretia.medical.molexplore.service.api.service;

import android.content.Context;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
import com.welretia.medical.molexplore.service.api.converter.GsonConverter_;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileTestInfoServiceImpl_
    extends ProfileTestInfoServiceImpl
{

    /**
     * Created on the first getInstance_ call and reused afterwards; no method here resets it.
     */
    private static ProfileTestInfoServiceImpl_ instance_;
    private Context context_;

    private ProfileTestInfoServiceImpl_(Context context) {
        context_ = context;
    }

    /**
     * The caller's context is swapped for its application context, so the cached instance outlives
     * no Activity it was first asked from.
     */
    public static ProfileTestInfoServiceImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is set to null during construction and restored right after, so
            // creating the bean leaves any view currently being built unaffected.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ProfileTestInfoServiceImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    /**
     * Must complete before a response is parsed, because flatMapFunc dereferences gsonConverter;
     * getInstance_ guarantees this by calling it before returning the instance.
     */
    private void init_() {
        gsonConverter = GsonConverter_.getInstance_(context_);
    }

    public void saveProfileTestInfo(final ProfileTestInfo profileTestInfo, final AbstractSubscriber<AuditableEntity> subscriber) {
        // The task has a zero delay; the request itself starts later on the executor thread, so
        // nothing is returned here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileTestInfoServiceImpl_.super.saveProfileTestInfo(profileTestInfo, subscriber);
                } catch (Throwable e) {
                    // Because the caller is gone by now, a Throwable from the inherited call is
                    // reported to the process-wide default handler, naming the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void updateProfileTestInfo(final ProfileTestInfo profileTestInfo, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileTestInfoServiceImpl_.super.updateProfileTestInfo(profileTestInfo, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Boxed Long id overload; it resolves to the super method that calls deleteById, not the one
     * taking a ProfileTestInfo.
     */
    public void deleteProfileTestInfo(final Long profileTestInfoId, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileTestInfoServiceImpl_.super.deleteProfileTestInfo(profileTestInfoId, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void deleteProfileTestInfo(final ProfileTestInfo profileTestInfo, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileTestInfoServiceImpl_.super.deleteProfileTestInfo(profileTestInfo, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Takes no profile id; the inherited method reads the current profile when the task runs, not
     * when this method is called.
     */
    public void getProfileTestInfoByProfileId(final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ProfileTestInfoServiceImpl_.super.getProfileTestInfoByProfileId(subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
