/*
 * Converts a link between a profile and a body part to and from its JSON form. Deserialization
 * reads the scalar fields and derives the state from which dates are present. It then reads the
 * nested profile and body part through their own converters. Serialization writes flat ids for
 * both instead of nested objects.
 */
package com.welretia.medical.molexplore.service.api.converter.domainconverters;

import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class ProfileBodyPartConverter implements JsonSerializer<ProfileBodyPart>, JsonDeserializer<ProfileBodyPart> {

    /**
     * These are instances separate from any singleton, used only for the nested objects read in
     * deserialize.
     */
    ProfileConverter profileConverter = new ProfileConverter();
    BodyPartConverter bodyPartConverter = new BodyPartConverter();

    @Override
    public ProfileBodyPart deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        ProfileBodyPart profileBodyPart = new ProfileBodyPart();
        JsonObject jsonObject = (JsonObject) json;
        profileBodyPart.setId(jsonObject.get("phoneId").getAsLong());
        profileBodyPart.setDateCreated(new Date(jsonObject.get("dateCreated").getAsLong()));
        profileBodyPart.setState(StateType.Created);
        // Optional fields must still be present as keys. A JSON null makes getAsLong throw
        // UnsupportedOperationException, which is swallowed and leaves the field unset. A missing
        // key gives a null element and a NullPointerException instead.
        try {
            profileBodyPart.setRemoteId(jsonObject.get("id").getAsLong());
        } catch (UnsupportedOperationException ex) {
        }
        // State starts as Created and each later block overrides it, so the last present date
        // wins. With dateModified 1000 and dateDeleted null the state is Modified; with both set
        // it is Deleted. The incoming state property is not read.
        try {
            profileBodyPart.setDateModified(new Date(jsonObject.get("dateModified").getAsLong()));
            profileBodyPart.setState(StateType.Modified);
        } catch (UnsupportedOperationException ex) {
        }
        try {
            profileBodyPart.setDateDeleted(new Date(jsonObject.get("dateDeleted").getAsLong()));
            profileBodyPart.setState(StateType.Deleted);
        } catch (UnsupportedOperationException ex) {
        }

        // The nested profile must be a full profile object. Its id, taken from its phoneId,
        // becomes profileId.
        Profile profile = profileConverter.deserialize(jsonObject.get("profile"), typeOfT, context);
        profileBodyPart.setProfile(profile);
        profileBodyPart.setProfileId(profile.getId());
        BodyPart bodyPart = bodyPartConverter.deserialize(jsonObject.get("bodyPart"), typeOfT, context);
        profileBodyPart.setBodyPart(bodyPart);
        profileBodyPart.setBodyPartId(bodyPart.getId());
        return profileBodyPart;
    }

    @Override
    public JsonElement serialize(ProfileBodyPart src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", src.getRemoteId());
        jsonObject.addProperty("phoneId", src.getId());
        // Dates go out as epoch milliseconds. A null date becomes JSON null, because addProperty
        // writes JsonNull for a null Number.
        jsonObject.addProperty("dateCreated", src.getDateCreated() != null ? src.getDateCreated().getTime() : null);
        jsonObject.addProperty("dateModified", src.getDateModified() != null ? src.getDateModified().getTime() : null);
        jsonObject.addProperty("dateDeleted", src.getDateDeleted() != null ? src.getDateDeleted().getTime() : null);
        jsonObject.addProperty("state", src.getState() != null ? src.getState().getValue() : null);
        // Prefers the profile's remote id and falls back to its local id when no remote id is set.
        // bodyPartId always carries the local id.
        jsonObject.addProperty("profileId", src.getProfile().getRemoteId() == null ? src.getProfile().getId() : src.getProfile().getRemoteId());
        jsonObject.addProperty("bodyPartId", src.getBodyPart().getId());
        jsonObject.addProperty("dotsQuantity", src.getDotsQuantity());

        return jsonObject;
    }
}
