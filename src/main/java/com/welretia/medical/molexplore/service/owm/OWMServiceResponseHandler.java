package com.welretia.medical.molexplore.service.owm;

public interface OWMServiceResponseHandler {

    /**
     * OWMService may call these from a worker thread, so UI work must be handed back to the main
     * thread.
     */
    void onSuccess(OWMCode code);

    /** statusCode is 0 when no answer came from the server. */
    void onFailure(int statusCode, String response);

}
