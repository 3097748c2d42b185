/*
 * Converts dot images between server JSON and entities, with phoneId as the local id and id as the
 * remote one. Reading derives the state from the non-null dates and fills the observations,
 * preview size and uri. Writing adds the owning dot's remote id and uses JSON nulls for absent
 * dates and state.
 */
package com.welretia.medical.molexplore.service.api.converter.domainconverters;

import com.welretia.medical.molexplore.domain.entity.DotImage;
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

public class DotImageConverter implements JsonSerializer<DotImage>, JsonDeserializer<DotImage> {
    @Override
    public DotImage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        DotImage dom = new DotImage();
        JsonObject jsonObject = (JsonObject) json;
        // phoneId, dateCreated, widthPreview, heightPreview and uri are read unguarded, so each
        // must be present and non-null.
        dom.setId(jsonObject.get("phoneId").getAsLong());
        dom.setDateCreated(new Date(jsonObject.get("dateCreated").getAsLong()));
        dom.setState(StateType.Created);
        // Each guard catches only a JSON null value. The state ends as Deleted when dateDeleted is
        // set, Modified when only dateModified is, and Created otherwise.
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

        //MANEJANDO EL CASO DE OBSERVATIONS COMO NULL
        dom.setObservations(jsonObject.get("observations") instanceof JsonNull ? "" : jsonObject.get("observations").getAsString());
        dom.setWidthPreview(jsonObject.get("widthPreview").getAsInt());
        dom.setHeightPreview(jsonObject.get("heightPreview").getAsInt());
        dom.setURI(jsonObject.get("uri").getAsString());
        return dom;
    }

    @Override
    public JsonElement serialize(DotImage src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", src.getRemoteId());
        jsonObject.addProperty("phoneId", src.getId());
        jsonObject.addProperty("dateCreated", src.getDateCreated() != null ? src.getDateCreated().getTime() : null);
        jsonObject.addProperty("dateModified", src.getDateModified() != null ? src.getDateModified().getTime(): null);
        jsonObject.addProperty("dateDeleted", src.getDateDeleted() != null ? src.getDateDeleted().getTime(): null);
        // Only the dot's remote id is written, with no fallback to its local id as in the alarm
        // writer, so a dot without a remote id yields a JSON null dotId.
        jsonObject.addProperty("dotId", src.getDot().getRemoteId());
        jsonObject.addProperty("state", src.getState() != null ? src.getState().getValue(): null);
        jsonObject.addProperty("observations", src.getObservations());
        jsonObject.addProperty("widthPreview", src.getWidthPreview());
        jsonObject.addProperty("heightPreview", src.getHeightPreview());
        jsonObject.addProperty("uri", src.getURI());
        return jsonObject;
    }
}
