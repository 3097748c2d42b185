/*
 * Retrofit interface with one streamed GET that fetches the dots of a profile body part, with the
 * id in the path and the token in the access_token query parameter.
 */
package com.welretia.medical.molexplore.service.api.service;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

/**
 * Specific service for performing dots specific api requests
 * @see com.welretia.medical.molexplore.service.api.service.DotService
 */
public interface DotService {

    @GET("getByProfileBodyPart/{profileBodyPartId}")
    @Streaming
    Observable<ResponseBody> getAllWithProfileBodyPart(@Path("profileBodyPartId") Long profileBodyPartId, @Query("access_token") String access_token);

}
