/*
 * Converts ZoneImage entities to and from the server's JSON. The local and remote ids swap places
 * between the "phoneId" and "id" keys, and dates travel as epoch milliseconds. deserialize
 * rebuilds the full entity, delegating the nested body part to a ProfileBodyPartConverter.
 * serialize sends only the body part's id.
 */
package com.welretia.medical.molexplore.service.api.converter.domainconverters;

import com.welretia.medical.molexplore.domain.entity.ZoneImage;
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

public class ZoneImageConverter implements JsonSerializer<ZoneImage>, JsonDeserializer<ZoneImage>{

    /**
     * Used for the nested "profileBodyPart" object, which receives the same typeOfT and context as
     * the outer call.
     */
    ProfileBodyPartConverter profileBodyPartConverter = new ProfileBodyPartConverter();
    @Override
    public ZoneImage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        ZoneImage zoneImage = new ZoneImage();
        JsonObject jsonObject = (JsonObject) json;
        zoneImage.setId(jsonObject.get("phoneId").getAsLong());
        zoneImage.setDateCreated(new Date(jsonObject.get("dateCreated").getAsLong()));
        // State starts as Created and is overwritten by each later date that is present, so the
        // last one wins. With dateModified set and dateDeleted null the result is Modified; with
        // both set it is Deleted.
        zoneImage.setState(StateType.Created);

        // Gson's getAsLong on a JSON null throws UnsupportedOperationException, so each catch
        // below leaves that field unset and the state unchanged.
        try {

            zoneImage.setRemoteId(jsonObject.get("id").getAsLong());
        } catch (UnsupportedOperationException e) {

        }

        try {

            zoneImage.setDateModified(new Date(jsonObject.get("dateModified").getAsLong()));
            zoneImage.setState(StateType.Modified);
        } catch (UnsupportedOperationException e) {

        }

        try {

            zoneImage.setDateDeleted(new Date(jsonObject.get("dateDeleted").getAsLong()));
            zoneImage.setState(StateType.Deleted);
        } catch (UnsupportedOperationException e) {

        }

        // A JSON null observation becomes the empty string.
        zoneImage.setObservations((jsonObject.get("observations") instanceof JsonNull) ? "" : jsonObject.get("observations").getAsString());
        zoneImage.setURI(jsonObject.get("uri").getAsString());
        zoneImage.setProfileBodyPart(profileBodyPartConverter.deserialize(jsonObject.get("profileBodyPart"), typeOfT, context));

        return zoneImage;
    }

    @Override
    public JsonElement serialize(ZoneImage src, Type typeOfSrc, JsonSerializationContext context) {

        JsonObject json = new JsonObject();

        json.addProperty("id", src.getRemoteId());
        json.addProperty("phoneId", src.getId());
        // Missing dates are written as JSON null, which deserialize then treats as absent.
        json.addProperty("dateCreated", src.getDateCreated() != null ? src.getDateCreated().getTime() : null);
        json.addProperty("dateModified", src.getDateModified() != null ? src.getDateModified().getTime() : null);
        json.addProperty("dateDeleted", src.getDateDeleted() != null ? src.getDateDeleted().getTime() : null);
        // Sends the body part's remote id, falling back to its local id when the remote one is
        // null.
        json.addProperty("profileBodyPartId", src.getProfileBodyPart().getRemoteId() == null ?
                src.getProfileBodyPart().getId() : src.getProfileBodyPart().getRemoteId());
        // The state goes out here, but deserialize ignores any "state" key and derives the state
        // from the dates instead.
        json.addProperty("state", src.getState() != null ? src.getState().getValue() : null);
        json.addProperty("observations", src.getObservations());
        json.addProperty("uri", src.getURI());

        return json;
    }
}
