/*
 * Callback with one hook for a successful response and one for a failed one, neither carrying
 * data.
 */
package com.welretia.medical.molexplore.service.api.handler;

public interface GeneralResponseHandler {

    void onSuccess();

    void onFailure();

}
