/*
 * Singleton that logs in with a username and password and delivers the parsed token response to
 * the caller's subscriber. Unlike the other services, it builds its Rx chain itself. The request
 * runs on the io scheduler, the body is parsed into AuthPojo objects by the injected
 * GsonConverter, and results reach the subscriber on the Android main thread.
 */
package com.welretia.medical.molexplore.service.api.service;

import com.welretia.medical.molexplore.service.api.AuthPojo;
import com.welretia.medical.molexplore.service.api.converter.GsonConverter;
import com.welretia.medical.molexplore.service.api.factory.ServiceFactory;

import okhttp3.ResponseBody;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@EBean(scope = EBean.Scope.Singleton)
public class AuthenticationServiceImpl {

    @Bean
    GsonConverter gson;


    @Bean
    GsonConverter gsonConverter;

    AuthenticationService authenticationService = ServiceFactory.createRetrofitService(AuthenticationService.class, "authentication", new GsonConverter().getGson());

    /**
     * Returns at once. The request starts only at the final subscribe, and its outcome arrives
     * later through the subscriber's callbacks.
     */
    public void performBasicAuth(String userName, String password, final Subscriber<AuthPojo> subscriber) {

        authenticationService.performBasicAuth(userName, password)

                .flatMap(new Func1<ResponseBody, Observable<AuthPojo>>() {

                    @Override
                    public Observable<AuthPojo> call(ResponseBody response) {
                        return gsonConverter.convertObjectsStream(response, AuthPojo.class);
                    }
                })
                .subscribeOn(Schedulers.io()) // by using io it will not block the ui
                .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
