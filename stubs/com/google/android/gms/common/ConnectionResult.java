// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (Play services
// is not available on these machines): the error code a GoogleApiClient connection failed with.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
