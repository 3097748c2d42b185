/*
 * Reads a body part from server JSON, where the single id key supplies both the local and the
 * remote id. The state starts as Created and becomes Modified or Deleted when the matching date is
 * non-null, with Deleted taking precedence when both are set.
 */
package com.welretia.medical.molexplore.service.api.converter.domainconverters;

import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class BodyPartConverter implements JsonDeserializer<BodyPart> {
    @Override
    public BodyPart deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = (JsonObject) json;
        BodyPart dom = new BodyPart();
        // The id must be a non-null number, since this read is outside any guard; the guarded
        // remoteId read below then reads the same value again.
        dom.setId(jsonObject.get("id").getAsLong());
        dom.setDateCreated(new Date(jsonObject.get("dateCreated").getAsLong()));
        dom.setState(StateType.Created);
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
        // Both enum fields must hold exact constant names; an unknown name or a JSON null throws
        // rather than defaulting.
        dom.setBodyPart(BodyPartType.valueOf(jsonObject.get("bodyPart").getAsString()));
        dom.setOrientation(OrientationType.valueOf(jsonObject.get("orientation").getAsString()));
        return dom;
    }
}
