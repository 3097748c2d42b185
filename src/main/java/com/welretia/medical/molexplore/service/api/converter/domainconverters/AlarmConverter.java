/*
 * Converts Alarm entities to and from server JSON, where phoneId carries the local id and id the
 * remote one. Reading derives the state from which dates are non-null. Writing uses JSON null for
 * absent dates and state and refers to the dot by id.
 */
package com.welretia.medical.molexplore.service.api.converter.domainconverters;

import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.types.FrequencyType;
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

public class AlarmConverter implements JsonSerializer<Alarm>, JsonDeserializer<Alarm>{

    public AlarmConverter() {
    }

    @Override
    public Alarm deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Alarm dom = new Alarm();
        JsonObject jsonObject = (JsonObject) json;
        // phoneId and dateCreated are required: a missing key gives NullPointerException and a
        // JSON null throws UnsupportedOperationException, and neither is caught.
        dom.setId(jsonObject.get("phoneId").getAsLong());
        dom.setDateCreated(new Date(jsonObject.get("dateCreated").getAsLong()));
        dom.setState(StateType.Created);
        // Each guard catches only what a JSON null value throws, so the key must still exist. The
        // state steps from Created to Modified to Deleted, and the last non-null date wins; for
        // example, dateModified 5000 with dateDeleted null gives Modified.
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
        // A JSON null frequency becomes null; any other text must be an exact FrequencyType
        // constant name, or valueOf throws.
        dom.setFrequencyType(jsonObject.get("frequencyType") instanceof JsonNull ? null : FrequencyType.valueOf(jsonObject.get("frequencyType").getAsString()));
        return dom;
    }

    @Override
    public JsonElement serialize(Alarm src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", src.getRemoteId());
        jsonObject.addProperty("phoneId", src.getId());
        jsonObject.addProperty("eventID", src.getEventID());
        jsonObject.addProperty("frequencyType", src.getFrequencyType().toString());
        jsonObject.addProperty("dateCreated", src.getDateCreated() != null ? src.getDateCreated().getTime() : null);
        jsonObject.addProperty("dateModified", src.getDateModified() != null ? src.getDateModified().getTime(): null);
        jsonObject.addProperty("dateDeleted", src.getDateDeleted() != null ? src.getDateDeleted().getTime(): null);
        // Uses the dot's remote id when it has one, and its local id otherwise.
        jsonObject.addProperty("dotId", src.getDot().getRemoteId() == null ? src.getDot().getId() : src.getDot().getRemoteId());
        jsonObject.addProperty("state", src.getState() != null ? src.getState().getValue(): null);
        return jsonObject;
    }
}
