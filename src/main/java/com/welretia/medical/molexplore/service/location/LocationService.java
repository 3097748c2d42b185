/*
 * Wraps a Play services location client as an app-wide service and passes each high-accuracy fix
 * to every registered listener. startPeriodicUpdates or onStart connects the lazily built client.
 * The onConnected callback then sets the connected flag and calls startPeriodicUpdates again,
 * which this time requests the updates. onStop removes the updates, disconnects and clears the
 * flag, so a later start begins with a new connection.
 */
package com.welretia.medical.molexplore.service.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.welretia.medical.molexplore.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.HashSet;
import java.util.Set;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class LocationService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * A set, so registering the same listener twice delivers each fix to it once. HashSet gives no
     * fixed notification order.
     */
    private Set<LocationServiceListener> listeners;
    /**
     * True only between onConnected and onStop; onConnectionSuspended leaves it unchanged.
     */
    private boolean isconnected;
    private GoogleApiClient googleApiClient;
    private Context context;

    public LocationService(Context context) {
        this.context = context;
        this.listeners = new HashSet<>();
        this.isconnected = false;
    }

    /**
     * Built on first use and reused afterwards; connection and failure callbacks all come back to
     * this object.
     */
    public GoogleApiClient getGoogleApiClient() {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        return googleApiClient;
    }

    protected LocationRequest createLocationRequest() {
        LocationRequest locationRequest = new LocationRequest();
        // Intervals are in milliseconds: 10000 is the preferred 10 s, and 5000 is the fastest 5 s
        // the listener accepts.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return locationRequest;
    }

    /**
     * Connects the client first if needed; onConnected then starts the updates.
     */
    public void startPeriodicUpdates() {
        if (isconnected) {
            // Either fine or coarse permission is enough. With neither, the method returns without
            // requesting updates or reporting anything.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(getGoogleApiClient(), createLocationRequest(), this);
        } else {
            // Not yet connected, so it only connects; onConnected calls this method again to make
            // the actual request.
            onStart();
        }
    }

    public void stopLocationUpdates() {
        // Updates are removed only while connected.
        if (isconnected) {
            LocationServices.FusedLocationApi.removeLocationUpdates(getGoogleApiClient(), this);
        }
    }

    public void addListener(LocationServiceListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(LocationServiceListener listener) {
        this.listeners.remove(listener);
    }

    public void onStart() {
        /** Connect the client  */
        getGoogleApiClient().connect();
    }

    public void onStop() {
        stopLocationUpdates();
        getGoogleApiClient().disconnect();
        // Cleared after disconnecting so that the next startPeriodicUpdates reconnects first.
        this.isconnected = false;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        this.isconnected = true;
        startPeriodicUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Only the "update required" error shows a message; any other failure is ignored.
        if (connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            Toast.makeText(context, context.getResources().getString(R.string.SERVICE_UPDATE_REQUIRED), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        /** Notify all listeners */
        for (LocationServiceListener l : listeners) {
            l.onLocationChanged(location);
        }
    }

    /**
     * Implemented by receivers of fixes, which register through addListener and unregister through
     * removeListener.
     */
    public interface LocationServiceListener {
        void onLocationChanged(Location location);
    }
}
