/*
 * Fetches the day's weather for a location and hands it to a callback as an OWMCode. sendRequest
 * refreshes Firebase Remote Config for the API key, or falls back to a key saved in default
 * SharedPreferences, and builds a request template from it. performRequest fills in latitude and
 * longitude and calls the server with OkHttp on a new thread. The JSON answer is reduced to UV
 * index, mean temperature and humidity.
 */
package com.welretia.medical.molexplore.service.owm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.welretia.medical.molexplore.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.androidannotations.annotations.EBean;
import org.json.JSONObject;

@EBean(scope = EBean.Scope.Singleton)
public class OWMService {

    private Context context;


    static private String UV_API_KEY = "YOUR_UV_API_KEY";
    
    /** The weather server; the default SharedPreferences string "WEATHER_URL", when set, replaces it. */
    static private String WEATHER_URL = "https://api.worldweatheronline.com/";

    /**
     * Request template with two %s slots, latitude then longitude. It is static, so all instances
     * share it. It stays null until a fetch succeeds or a saved key is found. Once set it is kept,
     * so a later failed fetch with no saved key reuses it.
     */
    static private String URL;
    OkHttpClient okHttpClient;

    OWMService(Context con)
    {
        this.context = con;
        // Connecting may take up to two minutes, and each write or read up to one.
        okHttpClient =  new OkHttpClient.Builder().connectTimeout(120, TimeUnit.SECONDS)
                                                   .writeTimeout(60, TimeUnit.SECONDS)
                                                   .readTimeout(60, TimeUnit.SECONDS)
                                                   .build();
    }

    /**
     * The context must be an Activity, because the completion listener is bound to it; the request
     * starts only after the fetch finishes.
     */
    public void sendRequest(final Location loc, final OWMServiceResponseHandler owmServiceResponseHandler) {

        final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        firebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
        firebaseRemoteConfig.fetch().addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(task.isSuccessful()) {
                    // Applies the fetched values so that the getString call below sees them.
                    firebaseRemoteConfig.activateFetched();
                    URL = getWeatherUrl() + "premium/v1/weather.ashx?key="+firebaseRemoteConfig.getString("UV_API_KEY")+"&q=%s,%s&format=json&num_of_days=1\n";
                } else {
                    // The fetch failed: use a key saved under the same name if there is one, else
                    // leave URL as it was.
                    SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(context);
                    if(sf.contains("UV_API_KEY")){
                        URL = getWeatherUrl() + "premium/v1/weather.ashx?key="+sf.getString("UV_API_KEY",UV_API_KEY)+"&q=%s,%s&format=json&num_of_days=1\n";
                    }
                }
                if (URL != null) {
                    performRequest(loc,owmServiceResponseHandler);
                } else if (owmServiceResponseHandler != null) {
                    // No key was fetched or saved, so there is nothing to ask
                    owmServiceResponseHandler.onFailure(0, "No UV_API_KEY");
                }
            }
        });
    }

    /**
     * Does nothing for a null location, and in that case the handler is never called.
     */
    private void performRequest(Location loc, final OWMServiceResponseHandler owmServiceResponseHandler) {

        if (loc != null) {
            final Request request = new Request.Builder()
                .url(String.format(URL,
                    String.valueOf(loc.getLatitude()).replace(",", "."),
                    String.valueOf(loc.getLongitude()).replace(",", ".")))
                .build();

            // Both handler callbacks run on this background thread, not on the main thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        final Response response = okHttpClient.newCall(request).execute();
                        // Read before the status check so that a failure can pass the server's
                        // body along.
                        final String body = response.body().string();
                        if (owmServiceResponseHandler != null) {
                            if (response.isSuccessful()) {
                                try {
                                    JSONObject jsonObject = new JSONObject(body);
                                    JSONObject weather = jsonObject.getJSONObject("data")
                                                                   .getJSONArray("weather")
                                                                   .getJSONObject(0);
                                    OWMCode owmCode = new OWMCode(weather.getInt("uvIndex"));
                                    // The integer mean truncates: a minimum of 14 and a maximum of
                                    // 21 give 35 / 2 = 17.
                                    owmCode.setTemp((weather.getInt("mintempC") + weather.getInt("maxtempC")) / 2);
                                    owmCode.setHumidity(weather.getJSONArray("hourly").getJSONObject(0).getInt("humidity"));
                                    owmServiceResponseHandler.onSuccess(owmCode);
                                    // Returns here so that a parsed answer is not also reported as
                                    // a failure.
                                    return;
                                } catch (Exception e) {
                                    // unparseable body is reported as a failure below
                                }
                            }
                            // Reached for a non-success status and for a body whose JSON lacks the
                            // expected fields.
                            owmServiceResponseHandler.onFailure(response.code(), body);
                        }
                    } catch (IOException e) {
                        Log.e("OWM", "Weather request failed", e);
                        if (owmServiceResponseHandler != null) {
                            owmServiceResponseHandler.onFailure(0, e.toString());
                        }
                    }
                }
            }.start();
        }
    }

    private String getWeatherUrl() {
        // A saved WEATHER_URL overrides the default and needs a trailing slash, since the path is
        // appended directly.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("WEATHER_URL", WEATHER_URL);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
