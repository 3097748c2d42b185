/*
 * Converts ProfileTestInfo entities, a set of integer fields linked to a profile, to and from
 * JSON. Unlike the sibling converters, deserialization takes both the local and the remote id from
 * the id property and does not read phoneId. It derives the state from the audit dates and
 * requires each of the twelve integer fields. Serialization writes those fields flat and refers to
 * the profile by its remote id, loading the profile first when none is attached.
 */
package com.welretia.medical.molexplore.service.api.converter.domainconverters;

import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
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

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ProfileTestInfoConverter implements JsonDeserializer<ProfileTestInfo>, JsonSerializer<ProfileTestInfo> {

    @Override
    public ProfileTestInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        ProfileTestInfo profileTestInfo = new ProfileTestInfo();
        JsonObject jsonObject = (JsonObject) json;
        // dateCreated is required. Unlike the fields guarded below, a JSON null here throws out of
        // the method.
        profileTestInfo.setDateCreated(new Date(jsonObject.get("dateCreated").getAsLong()));
        profileTestInfo.setState(StateType.Created);
        // Both ids come from the same id property. If id is JSON null, the first getAsLong throws
        // before either setter runs, so neither id is set.
        try {
            profileTestInfo.setRemoteId(jsonObject.get("id").getAsLong());
            profileTestInfo.setId(jsonObject.get("id").getAsLong());
        } catch (UnsupportedOperationException ex) {
        }
        // Each present date overrides the state set before it, so Deleted takes precedence over
        // Modified, which takes precedence over Created.
        try {
            profileTestInfo.setDateModified(new Date(jsonObject.get("dateModified").getAsLong()));
            profileTestInfo.setState(StateType.Modified);
        } catch (UnsupportedOperationException ex) {
        }
        try {
            profileTestInfo.setDateDeleted(new Date(jsonObject.get("dateDeleted").getAsLong()));
            profileTestInfo.setState(StateType.Deleted);
        } catch (UnsupportedOperationException ex) {
        }
        // Each of these integers is required: getAsInt throws on JSON null, and a missing key
        // yields a NullPointerException. A numeric string such as "3" is still parsed to 3.
        profileTestInfo.setSkinColor(jsonObject.get("skinColor").getAsInt());
        profileTestInfo.setLipsColor(jsonObject.get("lipsColor").getAsInt());
        profileTestInfo.setEyebrowsColor(jsonObject.get("eyebrowsColor").getAsInt());
        profileTestInfo.setHairColor(jsonObject.get("hairColor").getAsInt());
        profileTestInfo.setEyesColor(jsonObject.get("eyesColor").getAsInt());
        profileTestInfo.setMolesQuantity(jsonObject.get("molesQuantity").getAsInt());
        profileTestInfo.setFatherSkinColor(jsonObject.get("fatherSkinColor").getAsInt());
        profileTestInfo.setMotherSkinColor(jsonObject.get("motherSkinColor").getAsInt());
        profileTestInfo.setSunTanningOneHour(jsonObject.get("sunTanningOneHour").getAsInt());
        profileTestInfo.setNormalSunTanning(jsonObject.get("normalSunTanning").getAsInt());
        profileTestInfo.setTestDone(jsonObject.get("testDone").getAsInt());
        profileTestInfo.setShadowColor(jsonObject.get("shadowColor").getAsInt());
        return profileTestInfo;
    }

    @Override
    public JsonElement serialize(ProfileTestInfo src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", src.getRemoteId());
        jsonObject.addProperty("phoneId", src.getId());
        jsonObject.addProperty("dateCreated", src.getDateCreated() != null ? src.getDateCreated().getTime() : null);
        jsonObject.addProperty("dateModified", src.getDateModified() != null ? src.getDateModified().getTime() : null);
        jsonObject.addProperty("dateDeleted", src.getDateDeleted() != null ? src.getDateDeleted().getTime() : null);
        jsonObject.addProperty("state", src.getState() != null ? src.getState().getValue() : null);
        jsonObject.addProperty("skinColor", src.getSkinColor());
        jsonObject.addProperty("lipsColor", src.getLipsColor());
        jsonObject.addProperty("eyebrowsColor", src.getEyebrowsColor());
        jsonObject.addProperty("hairColor", src.getHairColor());
        jsonObject.addProperty("eyesColor", src.getEyesColor());
        jsonObject.addProperty("molesQuantity", src.getMolesQuantity());
        jsonObject.addProperty("fatherSkinColor", src.getFatherSkinColor());
        jsonObject.addProperty("motherSkinColor", src.getMotherSkinColor());
        jsonObject.addProperty("sunTanningOneHour", src.getSunTanningOneHour());
        jsonObject.addProperty("normalSunTanning", src.getNormalSunTanning());
        // Attaches the profile on demand through the entity's profile DAO, using this entity's own
        // id as the lookup key. The result is stored on src, so serialization changes the passed
        // object and later calls skip the lookup.
        if(src.getProfile() == null)
            src.setProfile(src.getProfileDao().get(src.getId()));
        // profileId is the profile's remote id. Unlike ProfileBodyPartConverter there is no
        // fallback to the local id, so it is JSON null when no remote id is set.
        jsonObject.addProperty("profileId", src.getProfile().getRemoteId());
        jsonObject.addProperty("testDone", src.getTestDone());
        jsonObject.addProperty("shadowColor", src.getShadowColor());
        return jsonObject;
    }
}
