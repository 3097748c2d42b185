/*
 * Singleton bean for profile body-part requests, each run off the caller's thread through
 * @Background. Two lookups by profile use ProfileBodyPartService, and generic CRUD uses
 * AbstractService. Each call adds the current access token and passes the Observable, flatMapFunc
 * and the subscriber to ServiceUtil.subscribeToRequest. Unlike the other service beans, this one
 * creates its converter itself, and the same converter serves both Retrofit setup and response
 * parsing.
 */
package com.welretia.medical.molexplore.service.api.service;

import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.service.api.converter.GsonConverter;
import com.welretia.medical.molexplore.service.api.factory.ServiceFactory;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.functions.Func1;

/**
 * Service implementation to handle all ProfileBodyPart http requests
 */
@EBean(scope = EBean.Scope.Singleton)
public class ProfileBodyPartServiceImpl {

    /**
     * Created directly, not injected, so it exists during field initialization. It must stay
     * declared above the two Retrofit fields, which call getGson() on it; moving it below them
     * leaves it null there and construction fails.
     */
    GsonConverter gsonConverter = new GsonConverter();

    /**
     * Turns each streamed body into ProfileBodyPart objects with the same converter whose Gson
     * configured Retrofit.
     */
    private Func1<ResponseBody, Observable<ProfileBodyPart>> flatMapFunc = new Func1<ResponseBody, Observable<ProfileBodyPart>>() {
        @Override
        public Observable<ProfileBodyPart> call(ResponseBody responseBody) {
            return gsonConverter.convertObjectsStream(responseBody, ProfileBodyPart.class);
        }
    };

    /**
     * Both services point at the same base URL and share one Gson instance.
     */
    ProfileBodyPartService profileBodyPartService = ServiceFactory
            .createRetrofitService(ProfileBodyPartService.class,
                    "https://192.168.57.202:8080/api/profileBodyPart/?access_token={access_token}" ,gsonConverter.getGson());

    AbstractService abstractService = ServiceFactory.createRetrofitService(AbstractService.class, "https://192.168.57.202:8080/api/profileBodyPart/?access_token={access_token}", gsonConverter.getGson());

    @Background
    public void findProfileBodyPartWithProfileIdAndBodyPartId(Long profileID, Long bodyPartID,
                                                               AbstractSubscriber<AuditableEntity> subscriber){
        // Profile id and body-part id fill the two path segments in that order; swapping the
        // arguments queries a different pair.
        ServiceUtil.<ProfileBodyPart>subscribeToRequest(profileBodyPartService.getProfileBodyPartWithProfileIdAndBodyPartId(profileID, bodyPartID, MolexploreApplication.getCurrentAccessToken())
                , flatMapFunc, subscriber);
    }

    /**
     * Takes the subscriber first and the id second, the reverse of the other methods here.
     */
    @Background
    public void findAllWithProfileId(AbstractSubscriber<AuditableEntity> subscriber, Long profileId){
        ServiceUtil.<ProfileBodyPart>subscribeToRequest(profileBodyPartService.getAllWithProfileId(profileId, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void getAllProfileBodyParts(AbstractSubscriber<AuditableEntity> subscriber) {
        // Lists every profile body part, with no profile filter.
        ServiceUtil.<ProfileBodyPart>subscribeToRequest(abstractService.getAll(MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void getProfileBodyPartById(Long id, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<ProfileBodyPart>subscribeToRequest(abstractService.getById(id, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void saveProfileBodyPart(ProfileBodyPart profileBodyPart, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<ProfileBodyPart>subscribeToRequest(abstractService.save(profileBodyPart, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void updateProfileBodyPart(ProfileBodyPart profileBodyPart, AbstractSubscriber<AuditableEntity> subscriber) {
        ServiceUtil.<ProfileBodyPart>subscribeToRequest(abstractService.update(profileBodyPart, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void deleteProfileBodyPart(ProfileBodyPart profileBodyPart, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<ProfileBodyPart>subscribeToRequest(abstractService.delete(profileBodyPart, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    /**
     * Overload by primitive id; deletes through deleteById without needing the entity.
     */
    @Background
    public void deleteProfileBodyPart(long id, AbstractSubscriber<AuditableEntity> subscriber){
        ServiceUtil.<ProfileBodyPart>subscribeToRequest(abstractService.deleteById(id, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

}
