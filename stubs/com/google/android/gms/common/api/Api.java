// Stand-in for Google Play services' com.google.android.gms.common.api.Api (Play services is not
// available on these machines): the token of an API added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {

    public Api() {
    }
}
