/*
 * Each listed ApiService call runs on a background thread. Every override wraps the superclass
 * method in a BackgroundExecutor task and returns at once, so results reach the caller only
 * through the subscriber it passed. A single instance is built on the first getInstance_ and bound
 * to the application context. init_ fills the inherited service fields before the instance is
 * returned. A Throwable from a superclass call goes to the default uncaught-exception handler,
 * together with the worker thread.
 */
package com.welretia.medical.molexplore.service.api;

import android.content.Context;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
import com.welretia.medical.molexplore.domain.service.DataService_;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.service.api.service.AlarmServiceImpl_;
import com.welretia.medical.molexplore.service.api.service.AuthenticationServiceImpl_;
import com.welretia.medical.molexplore.service.api.service.BodyPartServiceImpl_;
import com.welretia.medical.molexplore.service.api.service.DotImageServiceImpl_;
import com.welretia.medical.molexplore.service.api.service.DotServiceImpl_;
import com.welretia.medical.molexplore.service.api.service.MolexploreUserServiceImpl_;
import com.welretia.medical.molexplore.service.api.service.ProfileBodyPartServiceImpl_;
import com.welretia.medical.molexplore.service.api.service.ProfileServiceImpl_;
import com.welretia.medical.molexplore.service.api.service.ProfileTestInfoServiceImpl_;
import com.welretia.medical.molexplore.service.api.service.ZoneImageServiceImpl_;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApiService_
    extends ApiService
{

    /**
     * Shared by every caller once it is created; it stays null until the first getInstance_.
     */
    private static ApiService_ instance_;
    private Context context_;

    /**
     * Private, so getInstance_ is the only way to build one, and it always passes the application
     * context.
     */
    private ApiService_(Context context) {
        context_ = context;
    }

    /**
     * Builds the instance on the first call only; later calls return that instance whatever
     * context they pass.
     */
    public static ApiService_ getInstance_(Context context) {
        if (instance_ == null) {
            // Sets no notifier while the instance and its beans are built, so none of them
            // registers with one that a view under construction has set; the previous notifier is
            // put back afterwards.
            OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept, so the shared instance never holds on to the
            // activity or service that asked first.
            instance_ = new ApiService_(context.getApplicationContext());
            // init_ runs before the instance is returned, so no caller sees the service fields
            // unset.
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        }
        return instance_;
    }

    /**
     * Fills the fields that ApiService declares with one instance of each per-entity API service
     * and the data service, all built from the same application context.
     */
    private void init_() {
        apiAuth = AuthenticationServiceImpl_.getInstance_(context_);
        apiUser = MolexploreUserServiceImpl_.getInstance_(context_);
        apiProfile = ProfileServiceImpl_.getInstance_(context_);
        apiDot = DotServiceImpl_.getInstance_(context_);
        apiBodyPart = BodyPartServiceImpl_.getInstance_(context_);
        apiProfileBodyPart = ProfileBodyPartServiceImpl_.getInstance_(context_);
        apiDotImage = DotImageServiceImpl_.getInstance_(context_);
        apiZoneImage = ZoneImageServiceImpl_.getInstance_(context_);
        apiAlarm = AlarmServiceImpl_.getInstance_(context_);
        apiProfileTestInfo = ProfileTestInfoServiceImpl_.getInstance_(context_);
        dataService = DataService_.getInstance_(context_);
    }

    /**
     * The lookup starts after this method returns; the user found, if any, reaches the caller only
     * through rsp.
     */
    @Override
    public void findUserByEmail(final String email, final AbstractSubscriber<AuditableEntity> rsp) {
        // A zero delay queues the task at once; email and rsp are final so the anonymous task can
        // capture them.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                // The superclass call does the work on the worker thread, so everything it does,
                // including calls into rsp, runs off the caller's thread.
                try {
                    ApiService_.super.findUserByEmail(email, rsp);
                } catch (Throwable e) {
                    // Reports the failure as if it were uncaught on the worker thread; rsp gets
                    // nothing from this path.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The Long id is passed on as given, null included.
     */
    @Override
    public void getBodyPartById(final Long id, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.getBodyPartById(id, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The type is passed on as given; the list it selects arrives through rsp and not through a
     * return value.
     */
    @Override
    public void getBodyPartsByType(final BodyPartType bodyPartType, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.getBodyPartsByType(bodyPartType, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The entity itself is captured, not a copy, so changes made to it after this call returns can
     * still reach the background save.
     */
    @Override
    public void saveBodyPart(final BodyPart bodyPart, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.saveBodyPart(bodyPart, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Like the save, this holds a reference to the caller's object until the worker runs the
     * update.
     */
    @Override
    public void updateBodyPart(final BodyPart bodyPart, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.updateBodyPart(bodyPart, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Deletion by entity; the overload below deletes by a primitive id instead, and both run in
     * the background.
     */
    @Override
    public void deleteBodyPart(final BodyPart bodyPart, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.deleteBodyPart(bodyPart, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The primitive long can never be null, unlike the boxed ids that the lookups take.
     */
    @Override
    public void deleteBodyPart(final long id, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.deleteBodyPart(id, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The profile id is boxed and passed on as given.
     */
    @Override
    public void findProfileBodyPartWithProfileId(final Long profileId, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.findProfileBodyPartWithProfileId(profileId, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Its only input is the subscriber, so everything it fetches arrives there.
     */
    @Override
    public void getAllProfileBodyParts(final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.getAllProfileBodyParts(rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The caller's ProfileBodyPart is shared with the worker thread until the update has run.
     */
    @Override
    public void updateProfileBodyPart(final ProfileBodyPart bodyPart, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.updateProfileBodyPart(bodyPart, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Deletion by entity, paired with the id overload that follows.
     */
    @Override
    public void deleteProfileBodyPart(final ProfileBodyPart bodyPart, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.deleteProfileBodyPart(bodyPart, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Deletion by primitive id, so the caller needs no loaded entity.
     */
    @Override
    public void deleteProfileBodyPart(final long id, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.deleteProfileBodyPart(id, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The result arrives only through rsp once the background call has run.
     */
    @Override
    public void getAllDots(final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.getAllDots(rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Deletion by primitive id; this method returns before the delete has taken place.
     */
    @Override
    public void deleteDot(final long id, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.deleteDot(id, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The boxed id is passed on as given, null included.
     */
    @Override
    public void getDotImageById(final Long id, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.getDotImageById(id, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * This method returns before the delete starts; any outcome is reported through rsp.
     */
    @Override
    public void deleteDotImage(final long id, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.deleteDotImage(id, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * A zone image is looked up by a boxed id, the same way a dot image is above.
     */
    @Override
    public void getZoneImageById(final Long id, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.getZoneImageById(id, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Alarm deletion by primitive id, run on a worker thread.
     */
    @Override
    public void deleteAlarm(final long id, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.deleteAlarm(id, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The lookup is keyed by the dot's id as a primitive long, not by the alarm's own id.
     */
    @Override
    public void getAlarmByDotId(final long dotId, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.getAlarmByDotId(dotId, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Takes no filter, only the subscriber that receives the result.
     */
    @Override
    public void getAlarms(final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.getAlarms(rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Deletion by boxed id; the overload below takes the entity instead.
     */
    @Override
    public void deleteProfileTestInfo(final Long id, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.deleteProfileTestInfo(id, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The entity is captured by reference and handed to the superclass on the worker thread.
     */
    @Override
    public void deleteProfileTestInfo(final ProfileTestInfo profileTestInfo, final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.deleteProfileTestInfo(profileTestInfo, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Like the other fetch-all calls, its only parameter is the subscriber.
     */
    @Override
    public void getAllProfilesTestInfo(final AbstractSubscriber<AuditableEntity> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.getAllProfilesTestInfo(rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * The only call here whose subscriber is typed AuthPojo rather than AuditableEntity; the task
     * holds the email and password until the superclass call runs.
     */
    @Override
    public void performInitialAuth(final String email, final String password, final AbstractSubscriber<AuthPojo> rsp) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ApiService_.super.performInitialAuth(email, password, rsp);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
