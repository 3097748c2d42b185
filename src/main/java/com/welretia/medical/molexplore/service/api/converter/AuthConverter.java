/*
 * Builds an AuthPojo from an authentication response by copying its five snake_case fields into
 * setters, with expires_in read as an int.
 */
package com.welretia.medical.molexplore.service.api.converter;

import com.welretia.medical.molexplore.service.api.AuthPojo;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class AuthConverter implements JsonDeserializer<AuthPojo> {

    @Override
    public AuthPojo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // The element must be a JSON object, and each key must be present and non-null: a missing
        // key gives a null element and a JSON null throws on getAs.
        JsonObject jsonObject = (JsonObject) json;
        AuthPojo authPojo = new AuthPojo();
        authPojo.setAccessToken(jsonObject.get("access_token").getAsString());
        authPojo.setExpiresIn(jsonObject.get("expires_in").getAsInt());
        authPojo.setRefreshToken(jsonObject.get("refresh_token").getAsString());
        authPojo.setScope(jsonObject.get("scope").getAsString());
        authPojo.setTokenType(jsonObject.get("token_type").getAsString());
        return authPojo;
    }
}
