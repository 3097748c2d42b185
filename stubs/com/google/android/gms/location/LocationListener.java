// Stand-in for Google Play services' com.google.android.gms.location.LocationListener (Play services
// is not available on these machines): receives the fixes of FusedLocationApi.requestLocationUpdates.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
