/*
 * Singleton bean that exposes dot CRUD and lookup calls, and each one runs off the caller's thread
 * through @Background. Each method builds a Retrofit Observable of a streamed body with the access
 * token read at call time, then passes it, flatMapFunc and the subscriber to
 * ServiceUtil.subscribeToRequest. flatMapFunc turns a response body into a stream of Dot objects
 * through the injected converter. Most calls use the generic AbstractService; only the body-part
 * lookup uses DotService.
 */
package com.welretia.medical.molexplore.service.api.service;

import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.Dot;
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
public class DotServiceImpl {

    /**
     * Injected after construction, so the field initializers below cannot read it; flatMapFunc
     * reads it only when a response arrives.
     */
    @Bean
    GsonConverter gsonConverter;

    /**
     * Reads gsonConverter at call time, not at creation, which is why it can be built before
     * injection has happened.
     */
    private Func1<ResponseBody, Observable<Dot>> flatMapFunc = new Func1<ResponseBody, Observable<Dot>>() {
        public Observable<Dot> call(ResponseBody responseBody) {
            return gsonConverter.convertObjectsStream(responseBody, Dot.class);
        }
    };

    /**
     * Built during field initialization with a separate GsonConverter, since the injected one is
     * still null then; both Retrofit services use the same base URL.
     */
    DotService dotService = ServiceFactory
            .createRetrofitService(DotService.class,
                    "https://192.168.57.202:8080/api/dot/?access_token={access_token}" , new GsonConverter().getGson());

    AbstractService abstractService = ServiceFactory
            .createRetrofitService(AbstractService.class,
                    "https://192.168.57.202:8080/api/dot/?access_token={access_token}" , new GsonConverter().getGson());

    @Background
    public void getAllDots(Long id, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<Dot>subscribeToRequest(abstractService.getAll(
                MolexploreApplication.getCurrentAccessToken()
        ), flatMapFunc, subscriber);
    }

    @Background
    public void getDotById(Long id, AbstractSubscriber<AuditableEntity> subscriber){
        // The token is fetched on each call, so a token refreshed between calls is picked up.
        ServiceUtil.<Dot>subscribeToRequest(abstractService.getById(id, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void saveDot(Dot dot, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<Dot>subscribeToRequest(abstractService.save(dot, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void updateDot(Dot dot, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<Dot>subscribeToRequest(abstractService.update(dot, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void deleteDot(Dot dot, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<Dot>subscribeToRequest(abstractService.delete(dot, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void deleteDot(long id, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<Dot>subscribeToRequest(abstractService.deleteById(id, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void getDotsByProfileBodyPartId(long profileBodyPartID, AbstractSubscriber<AuditableEntity> subscriber){
        // Only method that goes through dotService; the primitive id is boxed to Long for the path
        // parameter.
        ServiceUtil.<Dot>subscribeToRequest(dotService.getAllWithProfileBodyPart(profileBodyPartID, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void getAllDotsByProfileId(long profileID, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<Dot>subscribeToRequest(abstractService.getAllByProfileId(profileID, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

}
