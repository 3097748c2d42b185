/*
 * Singleton bean for profile CRUD through the generic AbstractService, with each call run off the
 * caller's thread through @Background. Each method builds the request with the access token read
 * at call time and passes it, flatMapFunc and the subscriber to ServiceUtil.subscribeToRequest.
 * flatMapFunc parses response bodies into Profile objects with the injected converter.
 */
package com.welretia.medical.molexplore.service.api.service;

import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.service.api.converter.GsonConverter;
import com.welretia.medical.molexplore.service.api.factory.ServiceFactory;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.functions.Func1;

/**
 * Service implementation to handle all Profile http requests
 */
@EBean(scope = EBean.Scope.Singleton)
public class ProfileServiceImpl {

    /**
     * Injected after construction; only flatMapFunc reads it, and only when a response arrives.
     */
    @Bean
    GsonConverter gsonConverter;

    /**
     * Package-private, unlike the private converters in the other service beans, so code in the
     * same package can reuse it.
     */
    Func1<ResponseBody, Observable<Profile>> flatMapFunc = new Func1<ResponseBody, Observable<Profile>>() {
        public Observable<Profile> call(ResponseBody responseBody) {
            return gsonConverter.convertObjectsStream(responseBody, Profile.class);
        }
    };

    /**
     * Uses its own GsonConverter's Gson because the injected field is still null during field
     * initialization.
     */
    AbstractService abstractService = ServiceFactory
            .createRetrofitService(AbstractService.class,
                    "https://192.168.57.202:8080/api/profile/?access_token={access_token}" , new GsonConverter().getGson());

    @Background
    public void getProfileById(Long id, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<Profile>subscribeToRequest(abstractService.getById(id, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void saveProfile(Profile profile, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<Profile>subscribeToRequest(abstractService.save(profile, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void updateProfile(Profile profile, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<Profile>subscribeToRequest(abstractService.update(profile, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void deleteProfile(Profile profile, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<Profile>subscribeToRequest(abstractService.delete(profile, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    /**
     * Delete by primitive id, next to the overload that takes the Profile entity.
     */
    @Background
    public void deleteProfile(long id, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<Profile>subscribeToRequest(abstractService.deleteById(id, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

}
