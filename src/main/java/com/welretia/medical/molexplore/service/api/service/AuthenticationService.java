/*
 * Retrofit endpoint for the OAuth password grant. It posts username and password as form fields to
 * "token", with grant_type=password in the query.
 */
package com.welretia.medical.molexplore.service.api.service;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Streaming;

import rx.Observable;

public interface AuthenticationService {

    @FormUrlEncoded
    @POST("token?grant_type=password")
    @Streaming
    Observable<ResponseBody> performBasicAuth(@Field("username") String username, @Field("password") String password);
}
