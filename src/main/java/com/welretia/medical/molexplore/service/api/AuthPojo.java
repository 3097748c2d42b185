/*
 * Holds the five fields of an OAuth2 token response, filled one at a time through setters with no
 * checks, so a field never set stays null, or zero for the expiry.
 */
package com.welretia.medical.molexplore.service.api;

/**
 * The backend's OAuth2 token response, as read by AuthConverter.
 */
public class AuthPojo {

    private String accessToken;
    private int expiresIn;
    private String refreshToken;
    private String scope;
    private String tokenType;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
