// Stand-in for Google Play services' App Indexing, com.google.android.gms.appindexing.AppIndexApi
// (play-services-appindexing is not served). With no Google index to report to, a view action's
// start and end are only written to the log.
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndexApi {

    AppIndexApi() {
    }

    /**
     * Returns nothing here; Play services returns a PendingResult<Status> for this call.
     */
    public void start(GoogleApiClient client, Action action) {
        Log.d("AppIndex", "start " + action);
    }

    public void end(GoogleApiClient client, Action action) {
        Log.d("AppIndex", "end " + action);
    }
}
