/*
 * Multipart upload endpoint for dot images. The DotImage goes out as a part named "dotImage",
 * encoded by the configured converter, next to a file part that carries its own name. The access
 * token travels in the query.
 */
package com.welretia.medical.molexplore.service.api.service;

import com.welretia.medical.molexplore.domain.entity.DotImage;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface DotImageService {

    @POST("save")
    @Multipart
    Observable<ResponseBody> uploadDotImage(@Part("dotImage") DotImage dotImage, @Part MultipartBody.Part file, @Query("access_token") String accessToken);
}
