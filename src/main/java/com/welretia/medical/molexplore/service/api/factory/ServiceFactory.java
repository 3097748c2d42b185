package com.welretia.medical.molexplore.service.api.factory;

import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.welretia.medical.molexplore.application.MolexploreApplication_;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the backend. The default SharedPreferences string "BACKEND_URL",
 * when set, replaces the scheme, host and port of the callers' URLs; their path is kept. The callers'
 * "access_token" query parameter is sent as an "Authorization: Bearer" header instead, out of the URL.
 */
public class ServiceFactory {

    private static final String BACKEND_URL = "https://192.168.57.202:8080/";

    private static final Interceptor BEARER_TOKEN = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = request.url().queryParameter("access_token");
            // No token in the query: the request is sent unchanged, with no Authorization header
            // added.
            if (token == null) {
                return chain.proceed(request);
            }
            // header() replaces any Authorization header the caller set. Every access_token value
            // is dropped, though only the first one became the token.
            return chain.proceed(request.newBuilder().header("Authorization", "Bearer " + token)
                    .url(request.url().newBuilder().removeAllQueryParameters("access_token").build()).build());
        }
    };

    /** One client, with one connection pool, serves every backend service. */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(BEARER_TOKEN).build();

    public static <T> T createRetrofitService(Class<T> service, String baseUrl, Gson gson) {
        // A bare name such as "authentication" is taken as a folder under the backend's root.
        HttpUrl root = HttpUrl.get(BACKEND_URL);
        HttpUrl url = root.resolve(baseUrl);
        // A baseUrl that cannot be resolved against the root falls back to the root itself.
        if (url == null) {
            url = root;
        }
        // Retrofit rejects a base URL whose path lacks a trailing '/'. An empty segment turns
        // /authentication into /authentication/.
        if (!url.encodedPath().endsWith("/")) {
            url = url.newBuilder().addPathSegment("").build();
        }
        // An empty or unparseable preference yields null, so the root's scheme, host and port are
        // kept.
        HttpUrl backend = HttpUrl.parse(getBackendUrl());
        if (backend != null) {
            // When the preference names no port, backend.port() is the scheme default (443 for
            // https, 80 for http), not the root's port.
            url = url.newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build();
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    private static String getBackendUrl() {
        try {
            return PreferenceManager.getDefaultSharedPreferences(MolexploreApplication_.getInstance()).getString("BACKEND_URL", "");
        } catch (RuntimeException e) {
            // No application yet: keep the callers' host.
            return "";
        }
    }
}
