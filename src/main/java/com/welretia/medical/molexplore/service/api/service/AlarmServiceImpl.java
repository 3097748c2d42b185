/*
 * Singleton facade for the alarm endpoints. Each public method runs on a background thread and
 * builds one Retrofit request with the access token current at call time. It passes that request,
 * flatMapFunc and the caller's subscriber to ServiceUtil.subscribeToRequest. Shared CRUD calls go
 * through abstractService and the dot lookup goes through alarmService, both on the same base URL.
 */
package com.welretia.medical.molexplore.service.api.service;

import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.service.api.converter.GsonConverter;
import com.welretia.medical.molexplore.service.api.factory.ServiceFactory;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.functions.Func1;

@EBean(scope = EBean.Scope.Singleton)
public class AlarmServiceImpl {

    @Bean
    GsonConverter gsonConverter;

    /**
     * Looks up gsonConverter only when a response arrives, not at construction, so it sees the
     * injected bean, which is assigned after field initializers run.
     */
    private Func1<ResponseBody, Observable<Alarm>> flatMapFunc = new Func1<ResponseBody, Observable<Alarm>>() {
        @Override
        public Observable<Alarm> call(ResponseBody response) {
            return gsonConverter.convertObjectsStream(response, Alarm.class);
        }
    };

    /**
     * Gets its Gson from a fresh GsonConverter, because the injected field is still null while
     * field initializers run.
     */
    AlarmService alarmService = ServiceFactory.createRetrofitService(AlarmService.class, "https://192.168.57.202:8080/api/alarm/?access_token={access_token}", new GsonConverter().getGson());
    AbstractService abstractService = ServiceFactory.createRetrofitService(AbstractService.class, "https://192.168.57.202:8080/api/alarm/?access_token={access_token}", new GsonConverter().getGson());

    @Background
    public void getAlarms(final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.getAll(MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void getAlarmById(final Long alarmId, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.getById(alarmId, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void getAlarmByDotId(final Long dotId, final AbstractSubscriber<AuditableEntity> subscriber) {

        // This is the only call that uses the alarm-specific interface.
        ServiceUtil.subscribeToRequest(alarmService.getAlarmByDotId(dotId, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void saveAlarm(final Alarm alarm, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.save(alarm, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void updateAlarm(final Alarm alarm, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.update(alarm, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void deleteAlarm(final Alarm alarm, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.delete(alarm, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    /**
     * Deletes through delete/{id} with no body, unlike the overload above that sends the whole
     * entity.
     */
    @Background
    public void deleteAlarm(long id, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.deleteById(id, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void getAllAlarmsByUserId(Long userId, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.getAllByUserId(userId, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }
}
