/*
 * Retrofit interface for the body parts of a profile: list all for a profile, or find one by
 * profile id and body-part id. Each call streams the body and sends the token as access_token.
 */
package com.welretia.medical.molexplore.service.api.service;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface ProfileBodyPartService {

    @GET("getByProfileId/{profileId}")
    @Streaming
    Observable<ResponseBody> getAllWithProfileId(@Path("profileId") final Long profileId, @Query("access_token") String access_token);

    /**
     * The third parameter fills the bodyPartId path segment even though it is named id.
     */
    @GET("getByProfileIdAndBodyPartId/{profileId}/{bodyPartId}")
    @Streaming
    Observable<ResponseBody> getProfileBodyPartWithProfileIdAndBodyPartId(@Path("profileId") final Long profileId, @Path("bodyPartId") final Long id, @Query("access_token") String access_token);
}
