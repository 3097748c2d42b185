/*
 * Makes DotImageServiceImpl a lazily created, process-wide singleton and moves each of its six
 * request methods onto the AndroidAnnotations BackgroundExecutor. getInstance_ builds the one
 * instance from the application context, and init_ then sets the inherited gsonConverter before
 * the instance is handed out. Each override captures its arguments in a task, and on the worker
 * thread it calls the superclass method with the same signature, so the caller returns at once. A
 * Throwable that escapes that call goes to the default uncaught exception handler, not to the
 * subscriber.
 */
package com.welretia.medical.molexplore.service.api.service;

import android.content.Context;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.service.api.converter.GsonConverter_;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import okhttp3.MultipartBody;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DotImageServiceImpl_
    extends DotImageServiceImpl
{

    /**
     * Application context kept from getInstance_; init_ uses it to fetch the converter singleton.
     */
    private Context context;
    /**
     * Null until the first getInstance_ call; from then on the same object is returned whatever
     * context later callers pass.
     */
    private static DotImageServiceImpl_ instance_;

    private DotImageServiceImpl_(Context context) {
        this.context = context;
    }

    /**
     * Only the first call constructs the instance, and later calls ignore their argument. Keeping
     * getApplicationContext() means the singleton holds the application, not a possibly
     * short-lived Activity. The view-change notifier is set to null while the instance is built
     * and wired, then the previous one is restored, so wiring this bean does not register with any
     * view being built at that moment.
     */
    public static DotImageServiceImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new DotImageServiceImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    /**
     * Runs once, right after construction, so gsonConverter is set before any caller gets the
     * instance.
     */
    private void init_() {
        gsonConverter = GsonConverter_.getInstance_(context);
    }

    @Override
    public void getAllByProfileId(final Long profileId, final AbstractSubscriber<AuditableEntity> subscriber) {
        // Arguments are final so the anonymous task can capture them; the 0L argument means the
        // task is queued with no delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The qualified super call reaches DotImageServiceImpl's own method; an
                    // unqualified call would re-enter this override and queue a new task again and
                    // again.
                    DotImageServiceImpl_.super.getAllByProfileId(profileId, subscriber);
                } catch (Throwable e) {
                    // Failures are reported on the worker thread through the process-wide handler;
                    // the subscriber gets no error from this path.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getDotImageById(final Long imageID, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DotImageServiceImpl_.super.getDotImageById(imageID, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void saveDotImage(final DotImage image, final MultipartBody.Part file, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DotImageServiceImpl_.super.saveDotImage(image, file, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void updateDotImage(final DotImage image, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DotImageServiceImpl_.super.updateDotImage(image, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void deleteDotImage(final DotImage image, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DotImageServiceImpl_.super.deleteDotImage(image, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Overload taking a primitive id, routed like the others to the matching superclass overload.
     */
    @Override
    public void deleteDotImage(final long imageID, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    DotImageServiceImpl_.super.deleteDotImage(imageID, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
