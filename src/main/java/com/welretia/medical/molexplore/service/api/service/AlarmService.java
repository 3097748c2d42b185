/*
 * Alarm-specific Retrofit endpoint that looks up alarms by dot id, using the access token as a
 * query parameter.
 */
package com.welretia.medical.molexplore.service.api.service;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface AlarmService {

    @GET("byDot/{dotId}")
    @Streaming
    Observable<ResponseBody> getAlarmByDotId(@Path("dotId") Long id, @Query("access_token") String accessToken);
}
