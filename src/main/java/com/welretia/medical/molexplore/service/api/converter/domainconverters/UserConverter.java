/*
 * Converts a MolexploreUser to and from JSON. Deserialization reads ids and audit dates in the
 * same way as the profile converter and requires four string fields. It converts an optional
 * profiles array element by element with its own ProfileConverter. Serialization writes a flat
 * object with the account fields and acceptance date but no profiles.
 */
package com.welretia.medical.molexplore.service.api.converter.domainconverters;

import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UserConverter implements JsonDeserializer<MolexploreUser>, JsonSerializer<MolexploreUser> {

    ProfileConverter profileConverter = new ProfileConverter();

    @Override
    public MolexploreUser deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = (JsonObject) json;
        MolexploreUser user = new MolexploreUser();
        // phoneId maps to the local id and dateCreated is required; a missing or JSON-null value
        // throws here.
        user.setId(jsonObject.get("phoneId").getAsLong());
        user.setDateCreated(new Date(jsonObject.get("dateCreated").getAsLong()));
        user.setState(StateType.Created);
        // Optional values must be present as keys. A JSON null is caught as
        // UnsupportedOperationException and leaves the field unset. The state ends on the last
        // present date: Deleted over Modified over Created.
        try {
            user.setRemoteId(jsonObject.get("id").getAsLong());
        } catch (UnsupportedOperationException ex) {
        }
        try {
            user.setDateModified(new Date(jsonObject.get("dateModified").getAsLong()));
            user.setState(StateType.Modified);
        } catch (UnsupportedOperationException ex) {
        }
        try {
            user.setDateDeleted(new Date(jsonObject.get("dateDeleted").getAsLong()));
            user.setState(StateType.Deleted);
        } catch (UnsupportedOperationException ex) {
        }
        user.setName(jsonObject.get("name").getAsString());
        user.setEmail(jsonObject.get("email").getAsString());
        // The key here is username, whereas ProfileConverter reads userName for its own field.
        user.setUsername(jsonObject.get("username").getAsString());
        user.setPassword(jsonObject.get("password").getAsString());
        // Only a JSON array fills profiles. A missing key, a JSON null or an object leaves the
        // user's profile list unset; an empty array gives an empty list.
        if(jsonObject.get("profiles") instanceof  JsonArray){
            JsonArray jsonProfiles = (JsonArray) jsonObject.get("profiles");
            List<Profile> profiles = new ArrayList<>();
            for (JsonElement jsonProfile: jsonProfiles){
                // Each element is read with Profile.class as its type and must carry
                // ProfileConverter's required fields, or the whole user conversion fails.
                Profile profile = profileConverter.deserialize(jsonProfile, Profile.class, context);
                profiles.add(profile);
            }
            user.setProfiles(profiles);
        }
        return user;
    }

    @Override
    public JsonElement serialize(MolexploreUser src, Type typeOfSrc, JsonSerializationContext context) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", src.getRemoteId());
        jsonObject.addProperty("phoneId", src.getId());
        jsonObject.addProperty("dateCreated", src.getDateCreated() != null ? src.getDateCreated().getTime() : null);
        jsonObject.addProperty("dateModified", src.getDateModified() != null ? src.getDateModified().getTime() : null);
        jsonObject.addProperty("dateDeleted", src.getDateDeleted() != null ? src.getDateDeleted().getTime() : null);
        jsonObject.addProperty("state", src.getState() != null ? src.getState().getValue() : null);
        jsonObject.addProperty("name", src.getName());
        jsonObject.addProperty("email", src.getEmail());
        jsonObject.addProperty("password", src.getPassword());
        jsonObject.addProperty("username", src.getUsername());
        // acceptanceDate is written here but not read back by deserialize.
        jsonObject.addProperty("acceptanceDate", src.getAcceptanceDate() != null ? src.getAcceptanceDate().getTime() : null);
        return jsonObject;
    }
}
