/*
 * Singleton facade for dot-image requests, built like the other entity services. Its background
 * methods issue one Retrofit call with the current access token and pass it, with flatMapFunc and
 * the subscriber, to ServiceUtil.subscribeToRequest. Saving uses the multipart upload in
 * dotImageService so the image file travels with its metadata. Reads, updates and deletes use the
 * shared AbstractService endpoints.
 */
package com.welretia.medical.molexplore.service.api.service;

import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.DotImage;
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
public class DotImageServiceImpl {

    @Bean
    GsonConverter gsonConverter;

    /**
     * Reads the injected gsonConverter only at conversion time, after injection has assigned it,
     * and parses each body into DotImage objects.
     */
    private Func1<ResponseBody, Observable<DotImage>> flatMapFunc = new Func1<ResponseBody, Observable<DotImage>>() {

        @Override
        public Observable<DotImage> call(ResponseBody response) {

            return gsonConverter.convertObjectsStream(response, DotImage.class);
        }
    };

    /**
     * Gets its Gson from a new GsonConverter, since the injected one is not yet assigned while
     * field initializers run.
     */
    private DotImageService dotImageService = ServiceFactory.createRetrofitService(DotImageService.class, "https://192.168.57.202:8080/api/dotImage/?access_token={access_token}", new GsonConverter().getGson());

    private AbstractService abstractService = ServiceFactory.createRetrofitService(AbstractService.class, "https://192.168.57.202:8080/api/dotImage/?access_token={access_token}", new GsonConverter().getGson());

    @Background
    public void getAllByProfileId(Long profileId, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.getAllByProfileId(profileId, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void getDotImageById(Long dotImageId, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.getById(dotImageId, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    /**
     * Posts multipart data rather than a JSON body; the file part is passed to the upload
     * unchanged.
     */
    @Background
    public void saveDotImage(final DotImage dotImage, MultipartBody.Part file, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(dotImageService.uploadDotImage(dotImage, file, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void updateDotImage(final DotImage dotImage, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.update(dotImage, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    @Background
    public void deleteDotImage(final DotImage dotImage, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.delete(dotImage, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }

    /**
     * Deletes through delete/{id} with no body, while the overload above sends the whole entity as
     * the body.
     */
    @Background
    public void deleteDotImage(long id, final AbstractSubscriber<AuditableEntity> subscriber) {

        ServiceUtil.subscribeToRequest(abstractService.deleteById(id, MolexploreApplication.getCurrentAccessToken()), flatMapFunc, subscriber);
    }
}
