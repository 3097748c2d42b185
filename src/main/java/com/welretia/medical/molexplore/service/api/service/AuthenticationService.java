package com.welretia.medical.molexplore.service.api.service;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface AuthenticationService {

    @POST("token?grant_type=password")
    @Streaming
    Observable<ResponseBody> performBasicAuth(@Query("username") String username, @Query("password") String password);
}
