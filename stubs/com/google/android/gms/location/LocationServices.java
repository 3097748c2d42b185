// Stand-in for Google Play services' com.google.android.gms.location.LocationServices (Play services
// is not available on these machines): the location API token and its fused provider entry point.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }
}
