/*
 * Links a request Observable to a per-type parser and attaches the caller's subscriber.
 */
package com.welretia.medical.molexplore.service.api.service;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ServiceUtil {
    public static<T extends  AuditableEntity>   void subscribeToRequest(Observable<ResponseBody> responseBodyObservable, Func1<ResponseBody, Observable<T>> flatMapFunc, AbstractSubscriber<AuditableEntity> subscriber) {
        // Each response body is expanded by flatMapFunc into entities; the request runs on the io
        // scheduler, and callbacks arrive on a new thread rather than the Android main thread.
        responseBodyObservable
                .flatMap(flatMapFunc)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(subscriber);
    }
}
