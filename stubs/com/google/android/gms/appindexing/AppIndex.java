// Stand-in for Google Play services' App Indexing, com.google.android.gms.appindexing.AppIndex
// (play-services-appindexing is not served): the API token a GoogleApiClient adds and the
// AppIndexApi that the screens report their view actions to. Nothing is sent anywhere.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

    public static final Api API = new Api();

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
