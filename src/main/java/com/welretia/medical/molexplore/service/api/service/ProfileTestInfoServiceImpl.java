/*
 * Creates, updates and deletes profile test info entries, and lists those of the current profile,
 * over the profileTestInfo endpoint. Each method builds a request Observable on AbstractService
 * with MolexploreApplication's current access token. It then passes that Observable to
 * ServiceUtil.subscribeToRequest, which turns the response body into ProfileTestInfo items through
 * flatMapFunc and feeds them to the caller's subscriber. ProfileTestInfoServiceImpl_ runs the
 * @Background methods off the calling thread and supplies gsonConverter.
 */
package com.welretia.medical.molexplore.service.api.service;

import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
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
public class ProfileTestInfoServiceImpl{

    @Bean
    GsonConverter gsonConverter;
    /**
     * Reads gsonConverter only when it is invoked, not at construction, so it sees the converter
     * that init_ sets after field initializers have run; a response arriving before that would
     * find the field null.
     */
    Func1<ResponseBody, Observable<ProfileTestInfo>> flatMapFunc = new Func1<ResponseBody, Observable<ProfileTestInfo>>() {
        @Override
        public Observable<ProfileTestInfo> call(ResponseBody responseBody) {
            return gsonConverter.convertObjectsStream(responseBody,ProfileTestInfo.class);
        }
    };

    private ProfileTestInfoService profileTestInfoService =ServiceFactory.createRetrofitService(ProfileTestInfoService.class, "https://192.168.57.202:8080/api/profileTestInfo/?access_token={access_token}",(new GsonConverter()).getGson());
    /**
     * Requests are serialized with the Gson of a new GsonConverter made here, while responses are
     * parsed by the injected converter inside flatMapFunc.
     */
    private AbstractService abstractService =ServiceFactory.createRetrofitService(AbstractService.class, "https://192.168.57.202:8080/api/profileTestInfo/?access_token={access_token}",(new GsonConverter()).getGson());

    public ProfileTestInfoServiceImpl() {
    }

    @Background
    public void saveProfileTestInfo(ProfileTestInfo profileTestInfo, AbstractSubscriber<AuditableEntity> subscriber) {
        Observable<ResponseBody> responseBodyObservable = abstractService.save(profileTestInfo, MolexploreApplication.getCurrentAccessToken());

        ServiceUtil.subscribeToRequest(responseBodyObservable,flatMapFunc,subscriber);
    }

    @Background
    public void updateProfileTestInfo(ProfileTestInfo profileTestInfo,AbstractSubscriber<AuditableEntity> subscriber) {
        Observable<ResponseBody> responseBodyObservable = abstractService.update(profileTestInfo, MolexploreApplication.getCurrentAccessToken());

        ServiceUtil.subscribeToRequest(responseBodyObservable,flatMapFunc,subscriber);
    }

    @Background
    public void deleteProfileTestInfo(Long profileTestInfoId,AbstractSubscriber<AuditableEntity> subscriber) {
        // Deletes by id through deleteById; the overload below sends the whole entity through
        // delete instead.
        Observable<ResponseBody> responseBodyObservable = abstractService.deleteById(profileTestInfoId, MolexploreApplication.getCurrentAccessToken());
        ServiceUtil.subscribeToRequest(responseBodyObservable,flatMapFunc,subscriber);
    }

    @Background
    public void deleteProfileTestInfo(ProfileTestInfo profileTestInfo,AbstractSubscriber<AuditableEntity> subscriber) {
        Observable<ResponseBody> responseBodyObservable = abstractService.delete(profileTestInfo, MolexploreApplication.getCurrentAccessToken());
        ServiceUtil.subscribeToRequest(responseBodyObservable,flatMapFunc,subscriber);
    }

    @Background
    public void getProfileTestInfoByProfileId(AbstractSubscriber<AuditableEntity> subscriber) {
        // The profile id comes from MolexploreApplication.getCurrentProfile() at call time, so a
        // current profile must already be set before this is called.
        Observable<ResponseBody> responseBodyObservable = abstractService.getAllByProfileId(MolexploreApplication.getCurrentProfile().getId(), MolexploreApplication.getCurrentAccessToken());
        ServiceUtil.subscribeToRequest(responseBodyObservable,flatMapFunc,subscriber);
    }

}
