/*
 * Routes Gson serialization and deserialization of auditable domain entities to one per-entity
 * converter held in a field. Deserialization cannot tell the concrete entity from the arguments
 * alone. The caller first stores the target entity class on its own thread with setCurrentClass,
 * then lets Gson call deserialize, which compares that class against each entity class in turn.
 * Serialization needs no such setup, because it picks the converter from the runtime class of the
 * object being written. When nothing matches, either direction returns null.
 */
package com.welretia.medical.molexplore.service.api.converter.domainconverters;

import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
import com.welretia.medical.molexplore.domain.entity.ZoneImage;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class GeneralConverter implements JsonSerializer<AuditableEntity>, JsonDeserializer<AuditableEntity> {

    /**
     * Holds a separate target class for each thread, so two threads deserializing different entity
     * types through the one shared instance do not overwrite each other's choice. A value stays in
     * place until the same thread sets another.
     */
    private final ThreadLocal<Class> currentClass = new ThreadLocal<>();
    /**
     * One instance of each entity converter is created with this object and reused for every call,
     * on any thread.
     */
    private final AlarmConverter alarmConverter = new AlarmConverter();
    private final BodyPartConverter bodyPartConverter = new BodyPartConverter();
    private final DotConverter dotConverter = new DotConverter();
    private final DotImageConverter dotImageConverter = new DotImageConverter();
    private final ProfileBodyPartConverter profileBodyPartConverter = new ProfileBodyPartConverter();
    private final ProfileTestInfoConverter profileTestInfoConverter = new ProfileTestInfoConverter();
    private final UserConverter userConverter = new UserConverter();
    private final ProfileConverter profileConverter = new ProfileConverter();
    private final ZoneImageConverter zoneImageConverter = new ZoneImageConverter();


    @Override
    public AuditableEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Precondition: setCurrentClass must have run on this thread, since a null current class
        // makes this equals call throw NullPointerException. Matching is by exact class, so a
        // subclass of an entity class falls through to null. For example, after
        // setCurrentClass(Profile.class) the second branch runs and ProfileConverter reads the
        // JSON.
        if (getCurrentClass().equals(MolexploreUser.class)) {
            return userConverter.deserialize(json, typeOfT, context);
        } else if (getCurrentClass().equals(Profile.class)) {
            return profileConverter.deserialize(json, typeOfT, context);
        } else if (getCurrentClass().equals(Alarm.class)) {
            return alarmConverter.deserialize(json, typeOfT, context);
        } else if (getCurrentClass().equals(Dot.class)) {
            return dotConverter.deserialize(json, typeOfT, context);
        } else if (getCurrentClass().equals(BodyPart.class)) {
            return bodyPartConverter.deserialize(json, typeOfT, context);
        } else if (getCurrentClass().equals(DotImage.class)) {
            return dotImageConverter.deserialize(json, typeOfT, context);
        } else if (getCurrentClass().equals(ProfileBodyPart.class)) {
            return profileBodyPartConverter.deserialize(json, typeOfT, context);
        } else if (getCurrentClass().equals(ProfileTestInfo.class)) {
            return profileTestInfoConverter.deserialize(json, typeOfT, context);
        } else if (getCurrentClass().equals(ZoneImage.class)) {
            return zoneImageConverter.deserialize(json, typeOfT, context);
        }

        // Reached when the current class is not one of the nine listed types, so Gson receives
        // null as the result.
        return null;
    }

    @Override
    public JsonElement serialize(AuditableEntity src, Type typeOfSrc, JsonSerializationContext context) {
        // Compares the exact runtime class of src rather than typeOfSrc, then casts src to that
        // class for the matching converter.
        if (src.getClass().equals(MolexploreUser.class)) {
            return userConverter.serialize((MolexploreUser) src, typeOfSrc, context);
        } else if (src.getClass().equals(Profile.class)) {
            return profileConverter.serialize((Profile) src, typeOfSrc, context);
        } else if (src.getClass().equals(Alarm.class)) {
            return alarmConverter.serialize((Alarm) src, typeOfSrc, context);
        } else if (src.getClass().equals(Dot.class)) {
            return dotConverter.serialize((Dot) src, typeOfSrc, context);
        } else if (src.getClass().equals(DotImage.class)) {
            return dotImageConverter.serialize((DotImage) src, typeOfSrc, context);
        } else if (src.getClass().equals(ProfileBodyPart.class)) {
            return profileBodyPartConverter.serialize((ProfileBodyPart) src, typeOfSrc, context);
        } else if (src.getClass().equals(ProfileTestInfo.class)) {
            return profileTestInfoConverter.serialize((ProfileTestInfo) src, typeOfSrc, context);
        } else if (src.getClass().equals(ZoneImage.class)) {
            return zoneImageConverter.serialize((ZoneImage) src, typeOfSrc, context);
        }

        // Any other runtime class, including subclasses of the listed entities, is written as
        // null.
        return null;
    }

    /**
     * Class that deserialize dispatches on, set for the calling thread
     **/

    public Class getCurrentClass() {
        return currentClass.get();
    }

    /**
     * Must be called before Gson deserializes, on the same thread that will run deserialize. The
     * entity class passed here selects the converter.
     */
    public void setCurrentClass(Class currentClass) {
        this.currentClass.set(currentClass);
    }


}
