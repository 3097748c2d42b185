/*
 * Singleton facade for body-part requests. Each public method runs in the background, issues one
 * Retrofit call with the current access token, and hands it with flatMapFunc and the subscriber to
 * ServiceUtil.subscribeToRequest. Generic CRUD goes through abstractService and body-part lookups
 * through bodyPartService, both on the same base URL. A single GsonConverter, created directly
 * rather than injected, configures both Retrofit services and parses every response into BodyPart
 * objects.
 */
package com.welretia.medical.molexplore.service.api.service;

import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.service.api.converter.GsonConverter;
import com.welretia.medical.molexplore.service.api.factory.ServiceFactory;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.functions.Func1;

@EBean(scope = EBean.Scope.Singleton)
public class BodyPartServiceImpl {

    /**
     * Declared before gsonConverter yet works, since that field is read only when a response is
     * converted, long after construction.
     */
    private Func1<ResponseBody, Observable<BodyPart>> flatMapFunc = new Func1<ResponseBody, Observable<BodyPart>>() {

        @Override
        public Observable<BodyPart> call(ResponseBody response) {
            return gsonConverter.convertObjectsStream(response, BodyPart.class);
        }
    };
    /**
     * Must stay above the two service fields, which call getGson() on it during field
     * initialization. If it were moved below them, it would still be null there and construction
     * would throw a NullPointerException.
     */
    GsonConverter gsonConverter = new GsonConverter();

    private BodyPartService bodyPartService = ServiceFactory.createRetrofitService(BodyPartService.class, "https://192.168.57.202:8080/api/bodyPart/?access_token={access_token}", gsonConverter.getGson());
    private AbstractService abstractService = ServiceFactory.createRetrofitService(AbstractService.class, "https://192.168.57.202:8080/api/bodyPart/?access_token={access_token}", gsonConverter.getGson());

    /**
     * Package-private, so only code in this package can create an instance.
     */
    BodyPartServiceImpl() {
    }

    @Background
    public void getAllBodyParts(final AbstractSubscriber<AuditableEntity> subscriber) {

        // Lists every body part by requesting the base URL itself.
        ServiceUtil.subscribeToRequest(abstractService.getAll(MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void getBodyPartById(Long bodyPartId, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(bodyPartService.getBodyPartById(bodyPartId, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    /**
     * Uses the byBodyPartType endpoint, with the enum itself placed in the path.
     */
    @Background
    public void getBodyPartsByType(BodyPartType type, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(bodyPartService.getBodyPartsByType(type, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void getBodyPartByTypeAndOrientation(Integer bodyPartTypeId, Integer orientationTypeId, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(bodyPartService.getBodyPartByTypeAndOrientation(bodyPartTypeId, orientationTypeId, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void saveBodyPart(final BodyPart bodyPart, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.save(bodyPart, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void updateBodyPart(final BodyPart bodyPart, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.update(bodyPart, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void deleteBodyPart(final BodyPart bodyPart, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.delete(bodyPart, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    /**
     * Deletes by id through bodyPartService's delete/{id}. That endpoint takes a primitive long,
     * so a null id cannot reach it.
     */
    @Background
    public void deleteBodyPart(long id, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(bodyPartService.delete(id, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }
}
