/*
 * Retrofit endpoints specific to body parts, resolved against the body-part base URL. They cover
 * lookup by id, by type and orientation, by profile and by type, plus delete by id. Each call
 * sends the access token as a query parameter and returns the streamed raw body.
 */
package com.welretia.medical.molexplore.service.api.service;

import com.welretia.medical.molexplore.domain.types.BodyPartType;

import okhttp3.ResponseBody;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface BodyPartService {

    @GET("{bodyPartId}")
    @Streaming
    Observable<ResponseBody> getBodyPartById(@Path("bodyPartId") Long bodyPartId, @Query("access_token") String accessToken);

    /**
     * Type and orientation go into the path as integer ids; for example, ids 2 and 1 give
     * getByTypeAndOrientation/2/1.
     */
    @GET("getByTypeAndOrientation/{bodyPartType}/{orientationType}")
    @Streaming
    Observable<ResponseBody> getBodyPartByTypeAndOrientation(@Path("bodyPartType") Integer bodyPartType, @Path("orientationType") Integer orientationType, @Query("access_token") String accessToken);

    @GET("getByProfileId/{profileId}")
    @Streaming
    Observable<ResponseBody> getBodyPartsByProfileId(@Path("profileId") Long profileId, @Query("access_token") String accessToken);

    @DELETE("delete/{id}")
    @Streaming
    Observable<ResponseBody>  delete(@Path("id") long bodyPartId, @Query("access_token") String accessToken);

    /**
     * Retrofit turns the enum into path text through its string conversion, so the server receives
     * text rather than a number.
     */
    @GET("byBodyPartType/{id}")
    @Streaming
    Observable<ResponseBody> getBodyPartsByType(@Path("id") BodyPartType bodyPartType, @Query("access_token") String access_token);
}
