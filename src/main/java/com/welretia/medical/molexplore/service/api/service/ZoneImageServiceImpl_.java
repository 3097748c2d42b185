/*
 * Wraps ZoneImageServiceImpl as a lazily created singleton whose zone-image calls return at once
 * and run the inherited method on BackgroundExecutor. getInstance_ makes the one instance from the
 * application context and calls init_ to supply the gsonConverter that the inherited flatMapFunc
 * uses to parse responses. Each public method captures its arguments in a task that calls the
 * matching super method, including the multipart file part for uploads. Results reach the caller
 * only through its AbstractSubscriber. A Throwable escaping the inherited call is forwarded to the
 * default uncaught exception handler.
 */
package com.welretia.medical.molexplore.service.api.service;

import android.content.Context;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.ZoneImage;
import com.welretia.medical.molexplore.service.api.converter.GsonConverter_;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import okhttp3.MultipartBody;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZoneImageServiceImpl_
    extends ZoneImageServiceImpl
{

    /**
     * Holds the single instance once the first getInstance_ call has built it; this class never
     * sets it back to null.
     */
    private static ZoneImageServiceImpl_ instance_;
    private Context context_;

    private ZoneImageServiceImpl_(Context context) {
        context_ = context;
    }

    /**
     * Only the application context is kept, so the singleton holds no reference to the Activity or
     * other context that requested it first.
     */
    public static ZoneImageServiceImpl_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is set aside as null while the bean is constructed and restored
            // afterwards, keeping construction detached from any view being set up.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ZoneImageServiceImpl_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    /**
     * Points the inherited gsonConverter at the shared GsonConverter_ instance; flatMapFunc would
     * hit a null field if a response were parsed before this runs.
     */
    private void init_() {
        gsonConverter = GsonConverter_.getInstance_(context_);
    }

    public void getAllZoneImages(final AbstractSubscriber<AuditableEntity> subscriber) {
        // A zero-delay task; the list request is built and sent later on the executor thread, so
        // this method gives no result directly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ZoneImageServiceImpl_.super.getAllZoneImages(subscriber);
                } catch (Throwable e) {
                    // The caller has already returned, so a Throwable from the inherited call goes
                    // to the process-wide default handler with the executor thread as its source.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The boxed Long id is passed unchanged to the inherited getZoneImageById.
     */
    public void getZoneImageById(final Long imageID, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ZoneImageServiceImpl_.super.getZoneImageById(imageID, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The file part is captured with the metadata and passed unchanged to the inherited upload,
     * which sends both as one multipart request.
     */
    public void saveZoneImage(final ZoneImage image, final MultipartBody.Part file, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ZoneImageServiceImpl_.super.saveZoneImage(image, file, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void updateZoneImage(final ZoneImage image, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ZoneImageServiceImpl_.super.updateZoneImage(image, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Entity overload; the inherited method sends the whole ZoneImage through
     * AbstractService.delete.
     */
    public void deleteZoneImage(final ZoneImage image, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ZoneImageServiceImpl_.super.deleteZoneImage(image, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Primitive-long overload; it reaches the inherited deleteById path, distinct from the entity
     * overload above.
     */
    public void deleteZoneImage(final long imageID, final AbstractSubscriber<AuditableEntity> subscriber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ZoneImageServiceImpl_.super.deleteZoneImage(imageID, subscriber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
