/*
 * Converts a Profile to and from JSON. Deserialization takes the local id from phoneId and the
 * remote id from id. It derives the state from which audit dates are present and requires name,
 * gender, userName and email. Serialization writes the same core fields plus userId, with dates as
 * epoch milliseconds.
 */
package com.welretia.medical.molexplore.service.api.converter.domainconverters;

import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ProfileConverter implements JsonDeserializer<Profile>, JsonSerializer<Profile> {

    ProfileTestInfoConverter profileTestInfoConverter = new ProfileTestInfoConverter();

    @Override
    public Profile deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = (JsonObject) json;
        Profile profile = new Profile();
        // phoneId and dateCreated are required: a missing key or a JSON null throws here and
        // aborts the conversion.
        profile.setId(jsonObject.get("phoneId").getAsLong());
        profile.setDateCreated(new Date(jsonObject.get("dateCreated").getAsLong()));
        profile.setState(StateType.Created);
        try {
            profile.setRemoteId(jsonObject.get("id").getAsLong());
        } catch (UnsupportedOperationException ex) {
        }
        // Each block overrides the state set before it, so Deleted beats Modified, which beats
        // Created. A date is skipped when its value is JSON null.
        try {
            profile.setDateModified(new Date(jsonObject.get("dateModified").getAsLong()));
            profile.setState(StateType.Modified);
        } catch (UnsupportedOperationException ex) {
        }
        try {
            profile.setDateDeleted(new Date(jsonObject.get("dateDeleted").getAsLong()));
            profile.setState(StateType.Deleted);
        } catch (UnsupportedOperationException ex) {
        }
        // A JSON null birthdate leaves the birthdate unset, but the key itself must be present.
        try {
            profile.setBirthdate(new Date(jsonObject.get("birthdate").getAsLong()));
        } catch (UnsupportedOperationException ex) {
        }
        profile.setName(jsonObject.get("name").getAsString());
        // The gender string must match a GenderType constant name exactly, otherwise valueOf
        // throws IllegalArgumentException.
        profile.setGender(GenderType.valueOf(jsonObject.get("gender").getAsString()));
        profile.setUserName(jsonObject.get("userName").getAsString());
        // lastname and lastTestCheck accept JSON null, which maps to Java null. The keys must
        // still exist: a missing key returns null, which is not a JsonNull, so the getter call
        // then throws.
        profile.setLastname(jsonObject.get("lastname") instanceof JsonNull ? null : jsonObject.get("lastname").getAsString());
        profile.setLastTestCheck(jsonObject.get("lastTestCheck") instanceof JsonNull ? null : new Date(jsonObject.get("lastTestCheck").getAsLong()));
        profile.setEmail(jsonObject.get("email").getAsString());
        return profile;
    }

    @Override
    public JsonElement serialize(Profile src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", src.getRemoteId());
        jsonObject.addProperty("phoneId", src.getId());
        jsonObject.addProperty("dateCreated", src.getDateCreated() != null ? src.getDateCreated().getTime() : null);
        jsonObject.addProperty("dateModified", src.getDateModified() != null ? src.getDateModified().getTime() : null);
        jsonObject.addProperty("dateDeleted", src.getDateDeleted() != null ? src.getDateDeleted().getTime() : null);
        jsonObject.addProperty("birthdate", src.getBirthdate() != null ? src.getBirthdate().getTime() : null);
        jsonObject.addProperty("state", src.getState() != null ? src.getState().getValue() : null);
        jsonObject.addProperty("name", src.getName());
        // Requires a non-null gender.
        jsonObject.addProperty("gender", src.getGender().toString());
        jsonObject.addProperty("userName", src.getUserName());
        jsonObject.addProperty("email", src.getEmail());
        // Deserialize reads lastname and lastTestCheck but not userId; this method writes userId
        // and leaves those two out.
        jsonObject.addProperty("userId", src.getUserId());
        return jsonObject;
    }
}
