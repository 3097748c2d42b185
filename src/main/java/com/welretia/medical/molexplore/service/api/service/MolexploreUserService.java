/*
 * Retrofit interface for user lookups: list all users, or find users by username or by email. Each
 * call streams the body and sends the token as the access_token query parameter.
 */
package com.welretia.medical.molexplore.service.api.service;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface MolexploreUserService {

    /**
     * "." resolves against the base URL's path, so the list request goes to the collection root.
     */
    @Streaming
    @GET(".")
    Observable<ResponseBody> findAllUsers(@Query("access_token") String access_token);

    /**
     * Retrofit URL-encodes the username before putting it into the path.
     */
    @GET("findByUsername/{username}")
    @Streaming
    Observable<ResponseBody> findUserByUsername(@Path("username") final String username, @Query("access_token") String access_token);

    @GET("findByEmail/{email}")
    @Streaming
    Observable<ResponseBody> findUserByEmail(@Path("email") final String email, @Query("access_token") String access_token);

}
