/*
 * Retrofit declaration of the CRUD endpoints shared by the entity services. Every path is
 * relative, so the base URL chosen when the service is created decides which entity collection is
 * hit. Each call sends the access token as the access_token query parameter. Each returns the raw
 * streamed body as an RxJava Observable for the caller to parse.
 */
package com.welretia.medical.molexplore.service.api.service;

import com.welretia.medical.molexplore.domain.entity.AbstractAuditableEntity;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface AbstractService {

    @POST("save")
    @Streaming
    Observable<ResponseBody> save(@Body AbstractAuditableEntity entityToSave, @Query("access_token") String accessToken);

    @GET("{id}")
    @Streaming
    Observable<ResponseBody> getById(@Path("id") Long id, @Query("access_token") String accessToken);

    @GET("getByProfileId/{profileId}")
    @Streaming
    Observable<ResponseBody>  getAllByProfileId(@Path("profileId") Long profileId, @Query("access_token") String accessToken);

    /**
     * "." resolves to the base URL itself, which lists the whole collection.
     */
    @GET(".")
    @Streaming
    Observable<ResponseBody> getAll(@Query("access_token") String accessToken);

    @PUT("update")
    @Streaming
    Observable<ResponseBody> update(@Body AbstractAuditableEntity entityToUpdate, @Query("access_token") String accessToken);

    @GET("byUser/{userId}")
    @Streaming
    Observable<ResponseBody> getAllByUserId(@Path("userId") Long userId, @Query("access_token") String accessToken);

    @HTTP(method = "DELETE", path = "delete", hasBody = true)
    @Streaming
    Observable<ResponseBody>  delete(@Body AbstractAuditableEntity entityToDelete, @Query("access_token") String accessToken);

    @DELETE("delete/{id}")
    @Streaming
    Observable<ResponseBody>  deleteById(@Path("id") Long id, @Query("access_token") String accessToken);

}
