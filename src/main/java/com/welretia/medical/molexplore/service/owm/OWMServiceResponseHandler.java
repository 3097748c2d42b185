package com.welretia.medical.molexplore.service.owm;

public interface OWMServiceResponseHandler {

    void onSuccess(OWMCode code);

    void onFailure(int statusCode, String response);

}
