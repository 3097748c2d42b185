// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi (Play
// services is not available on these machines). There is no fused provider, so each request is
// handed on to the platform LocationManager (GPS and network for high accuracy, network for the
// balanced and low power priorities, passive for no power) and its fixes go to the listener on the
// main thread. A run can feed fixes through the LocationManager (e.g. Robolectric's
// ShadowLocationManager.simulateLocation).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderApi {

    private final Map<LocationListener, android.location.LocationListener> registrations = new HashMap<>();

    FusedLocationProviderApi() {
    }

    /** A listener registered again has its old request replaced, as in the library. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        LocationManager locationManager = getLocationManager(client);
        List<String> known = locationManager.getAllProviders();
        // Providers the device lacks are skipped, so a request can register nothing, silently.
        for (String provider : providersFor(request.getPriority())) {
            if (known.contains(provider)) {
                // Only the fastest interval sets the rate here; the fused provider also uses
                // getInterval().
                locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0f, forward, Looper.getMainLooper());
            }
        }
        registrations.put(listener, forward);
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        android.location.LocationListener forward = registrations.remove(listener);
        if (forward != null) {
            getLocationManager(client).removeUpdates(forward);
        }
    }

    private static LocationManager getLocationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static String[] providersFor(int priority) {
        switch (priority) {
            case LocationRequest.PRIORITY_HIGH_ACCURACY:
                return new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
            case LocationRequest.PRIORITY_NO_POWER:
                return new String[]{LocationManager.PASSIVE_PROVIDER};
            default:
                return new String[]{LocationManager.NETWORK_PROVIDER};
        }
    }
}
