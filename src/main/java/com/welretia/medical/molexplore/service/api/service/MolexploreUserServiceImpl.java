/*
 * Singleton bean for user requests, each run off the caller's thread through @Background. Lookups
 * by username, email or the full list go through MolexploreUserService, and id-based and entity
 * CRUD go through the generic AbstractService. Each call adds the current access token and passes
 * the Observable, flatMapFunc and the subscriber to ServiceUtil.subscribeToRequest, where response
 * bodies become MolexploreUser objects.
 */
package com.welretia.medical.molexplore.service.api.service;

import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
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
public class MolexploreUserServiceImpl {

    /**
     * Set by injection after the constructor finishes, so it is null while the fields below are
     * initialized.
     */
    @Bean
    GsonConverter gsonConverter;


    /**
     * Reads gsonConverter only when a body arrives, by which point injection is complete.
     */
    private Func1<ResponseBody, Observable<MolexploreUser>> flatMapFunc = new Func1<ResponseBody, Observable<MolexploreUser>>() {
        @Override
        public Observable<MolexploreUser> call(ResponseBody responseBody) {
            return gsonConverter.convertObjectsStream(responseBody, MolexploreUser.class);
        }
    };

    /**
     * Uses a fresh GsonConverter's Gson because the injected converter is not yet available here;
     * both services share the same base URL.
     */
    private MolexploreUserService molexploreUserService = ServiceFactory
            .createRetrofitService(MolexploreUserService.class,
                    "https://192.168.57.202:8080/api/molexploreuser/?access_token={access_token}" , new GsonConverter().getGson());

    private AbstractService abstractService = ServiceFactory
            .createRetrofitService(AbstractService.class,
                    "https://192.168.57.202:8080/api/molexploreuser/?access_token={access_token}" , new GsonConverter().getGson());

    @Background
    public void getAllUsers(AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<MolexploreUser>subscribeToRequest(molexploreUserService.findAllUsers(MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void findUserByUsername(String username, AbstractSubscriber<AuditableEntity> subscriber){
        // Username and token are fixed when the Observable is built, on the background thread.
        ServiceUtil.<MolexploreUser>subscribeToRequest(molexploreUserService.findUserByUsername(username, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void findUserByEmail(String email, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<MolexploreUser>subscribeToRequest(molexploreUserService.findUserByEmail(email, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void getUserById(Long userId, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<MolexploreUser>subscribeToRequest(abstractService.getById(userId, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void saveUser(MolexploreUser user, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<MolexploreUser>subscribeToRequest(abstractService.save(user, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void updateUser(MolexploreUser user, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<MolexploreUser>subscribeToRequest(abstractService.update(user, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void deleteUser(MolexploreUser user, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<MolexploreUser>subscribeToRequest(abstractService.delete(user, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    /**
     * Two deleteUser overloads, one by entity and one by Long id; a bare null argument matches
     * both, so callers must give it a type.
     */
    @Background
    public void deleteUser(Long userId, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<MolexploreUser>subscribeToRequest(abstractService.deleteById(userId, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

}
