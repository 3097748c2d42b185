/*
 * Lists, fetches, uploads, updates and deletes zone images against the zoneImage endpoint.
 * saveZoneImage sends a multipart upload through ZoneImageService, and all other methods go
 * through AbstractService. Each method adds MolexploreApplication's current access token and then
 * hands the request Observable to ServiceUtil.subscribeToRequest. flatMapFunc parses the response
 * body into ZoneImage items, which are delivered to the caller's subscriber. ZoneImageServiceImpl_
 * runs these @Background methods on BackgroundExecutor and injects gsonConverter.
 */
package com.welretia.medical.molexplore.service.api.service;

import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.ZoneImage;
import com.welretia.medical.molexplore.service.api.converter.GsonConverter;
import com.welretia.medical.molexplore.service.api.factory.ServiceFactory;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.functions.Func1;

@EBean(scope = EBean.Scope.Singleton)
public class ZoneImageServiceImpl {

    @Bean
    GsonConverter gsonConverter;
    /**
     * Reads gsonConverter only when a response arrives, so it uses the converter set by init_
     * after construction; a response before that would find the field null.
     */
    Func1<ResponseBody, Observable<ZoneImage>> flatMapFunc = new Func1<ResponseBody, Observable<ZoneImage>>() {
        @Override
        public Observable<ZoneImage> call(ResponseBody responseBody) {
            return gsonConverter.convertObjectsStream(responseBody, ZoneImage.class);
        }
    };

    /**
     * Both clients serialize requests with the Gson of a new GsonConverter created here, not the
     * injected converter that parses responses.
     */
    ZoneImageService zoneImageService = ServiceFactory.createRetrofitService(ZoneImageService.class, "https://192.168.57.202:8080/api/zoneImage/?access_token={access_token}", new GsonConverter().getGson());
    AbstractService abstractService = ServiceFactory.createRetrofitService(AbstractService.class, "https://192.168.57.202:8080/api/zoneImage/?access_token={access_token}", new GsonConverter().getGson());

    @Background
    public void getAllZoneImages(AbstractSubscriber<AuditableEntity> subscriber) {
        // The token is fetched when the method runs, so a token changed after the call was queued
        // is the one sent.
        Observable<ResponseBody> responseBodyObservable = abstractService.getAll(MolexploreApplication.getCurrentAccessToken());

        ServiceUtil.subscribeToRequest(responseBodyObservable,flatMapFunc,subscriber);
    }

    @Background
    public void getZoneImageById(Long imageId,AbstractSubscriber<AuditableEntity> subscriber) {
        Observable<ResponseBody> responseBodyObservable = abstractService.getById(imageId, MolexploreApplication.getCurrentAccessToken());
        ServiceUtil.subscribeToRequest(responseBodyObservable,flatMapFunc,subscriber);
    }

    @Background
    public void saveZoneImage(ZoneImage zoneImage, MultipartBody.Part file, AbstractSubscriber<AuditableEntity> subscriber) {
        // Upload is the only path that goes through ZoneImageService; the image metadata and file
        // travel as separate multipart parts, and the response is still parsed as ZoneImage items.
        Observable<ResponseBody> responseBodyObservable = zoneImageService.uploadZoneImage(zoneImage,file, MolexploreApplication.getCurrentAccessToken());

        ServiceUtil.subscribeToRequest(responseBodyObservable,flatMapFunc,subscriber);
    }

    @Background
    public void updateZoneImage(ZoneImage zoneImage,AbstractSubscriber<AuditableEntity> subscriber) {
        Observable<ResponseBody> responseBodyObservable = abstractService.update(zoneImage, MolexploreApplication.getCurrentAccessToken());

        ServiceUtil.subscribeToRequest(responseBodyObservable,flatMapFunc,subscriber);
    }

    @Background
    public void deleteZoneImage(ZoneImage zoneImage,AbstractSubscriber<AuditableEntity> subscriber) {
        Observable<ResponseBody> responseBodyObservable = abstractService.delete(zoneImage, MolexploreApplication.getCurrentAccessToken());

        ServiceUtil.subscribeToRequest(responseBodyObservable,flatMapFunc,subscriber);
    }

    @Background
    public void deleteZoneImage(long imageId,AbstractSubscriber<AuditableEntity> subscriber) {
        // Primitive-long id overload; it sends deleteById, while the overload above sends the
        // whole ZoneImage through delete.
        Observable<ResponseBody> responseBodyObservable = abstractService.deleteById(imageId, MolexploreApplication.getCurrentAccessToken());

        ServiceUtil.subscribeToRequest(responseBodyObservable,flatMapFunc,subscriber);
    }

}
