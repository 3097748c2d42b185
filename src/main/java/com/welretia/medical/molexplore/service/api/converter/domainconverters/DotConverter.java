/*
 * Converts dots between server JSON and entities. Reading fills ids, coordinates, dates and
 * severity, and rebuilds the nested profile body part with a ProfileBodyPartConverter it owns.
 * Writing flattens that relation to a profileBodyPartId and writes the state as its value.
 */
package com.welretia.medical.molexplore.service.api.converter.domainconverters;

import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.types.SeverityType;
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

public class DotConverter implements JsonSerializer<Dot>, JsonDeserializer<Dot> {

    /**
     * Created in the constructor and reused for every dot this converter reads.
     */
    ProfileBodyPartConverter profileBodyPartConverter;

    public DotConverter(){
        profileBodyPartConverter = new ProfileBodyPartConverter();
    }

    @Override
    public Dot deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = (JsonObject) json;
        Dot dom = new Dot();
        // Unlike the Alarm and DotImage readers, this one reads the remote id unguarded first, so
        // a JSON null id fails here, before the guarded read below.
        dom.setRemoteId(jsonObject.get("id").getAsLong());
        dom.setId(jsonObject.get("phoneId").getAsLong());
        dom.setX(jsonObject.get("x").getAsDouble());
        dom.setY(jsonObject.get("y").getAsDouble());
        dom.setDateCreated(new Date(jsonObject.get("dateCreated").getAsLong()));
        dom.setState(StateType.Created);
        // The state ends as Deleted if dateDeleted is non-null, else Modified if dateModified is,
        // else Created; for example, both dates set gives Deleted.
        try {
            dom.setRemoteId(jsonObject.get("id").getAsLong());
        }catch (UnsupportedOperationException e){ }
        try {
            dom.setDateModified(new Date(jsonObject.get("dateModified").getAsLong()));
            dom.setState(StateType.Modified);
        }catch (UnsupportedOperationException e){ }
        try {
            dom.setDateDeleted(new Date(jsonObject.get("dateDeleted").getAsLong()));
            dom.setState(StateType.Deleted);
        }catch (UnsupportedOperationException e){ }
        dom.setSeverityType(SeverityType.valueOf(jsonObject.get("severityType").getAsString()));
        // Hands the nested profileBodyPart object, not an id, to the owned converter, together
        // with this call's typeOfT and context.
        dom.setProfileBodyPart(profileBodyPartConverter.deserialize(jsonObject.get("profileBodyPart"), typeOfT, context));
        return dom;
    }

    @Override
    public JsonElement serialize(Dot src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", src.getRemoteId());
        jsonObject.addProperty("phoneId", src.getId());
        jsonObject.addProperty("x", src.getX());
        jsonObject.addProperty("y", src.getY());
        jsonObject.addProperty("dateCreated", src.getDateCreated() != null ? src.getDateCreated().getTime() : null);
        jsonObject.addProperty("dateModified", src.getDateModified() != null ? src.getDateModified().getTime(): null);
        jsonObject.addProperty("dateDeleted", src.getDateDeleted() != null ? src.getDateDeleted().getTime(): null);
        jsonObject.addProperty("state", src.getState() != null ? src.getState().getValue(): null);
        // Severity is written as the constant name, the same form that valueOf expects on reading.
        jsonObject.addProperty("severityType", src.getSeverityType().name());
        jsonObject.addProperty("profileBodyPartId", src.getProfileBodyPartId());
        return jsonObject;
    }

}
