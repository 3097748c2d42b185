/*
 * Declares the data operations that the rest of the app calls for users, profiles, body parts,
 * dots, dot and zone images, alarms and profile test info. Lists mostly come back as
 * List<AuditableEntity>, so callers cast each element to the concrete type they asked for. Each
 * delete method returns a boolean, and most save methods return an entity.
 */
package com.welretia.medical.molexplore.presenter;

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
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;

import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;

public interface DataPresenter {
    MolexploreUser findUserByEmail(String email);

    /**
     * Declared to throw Exception, so callers using this interface type must catch or declare it,
     * even though the override in DataPresenterImpl declares no exception.
     */
    MolexploreUser saveUser(MolexploreUser molexploreUser) throws Exception;

    void updateUser(MolexploreUser molexploreUser);

    boolean deleteUser(MolexploreUser molexploreUser);

    Profile saveProfile(Profile profile);

    void updateProfile(Profile profile);

    boolean deleteProfile(Profile profile);

    List<AuditableEntity> getAllBodyParts();

    BodyPart getBodyPartByTypeAndOrientation(BodyPartType bodyPartType, OrientationType orientationType);

    /**
     * In DataPresenterImpl, a profile with no stored rows gets one row per body part, created and
     * saved during this call.
     */
    List<AuditableEntity> getAllProfileBodyParts(Profile currentProfile);

    ProfileBodyPart findProfileBodyPartWithProfileIdAndBodyPartId(Profile currentProfile, BodyPart bodyPart);

    ProfileBodyPart getProfileBodyPartById(ProfileBodyPart profileBodyPart);

    ProfileBodyPart getProfileBodyPartById(Long profileBodyPart);

    ProfileBodyPart saveProfileBodyPart(ProfileBodyPart profileBodyPart);

    List<AuditableEntity> getAllDotsByProfileBodyPart(ProfileBodyPart profileBodyPart);

    /**
     * Raw List; DataPresenterImpl fills it with the dots of all the profile's body parts.
     */
    List getAllDotsByProfileId(Profile currentProfile);

    Dot getDotById(Dot dot);

    Dot saveDot(Dot dot);

    Dot updateDot(Dot dot);

    boolean deleteDot(Dot dot);

    List<AuditableEntity> getAllDotImages();

    DotImage getDotImageById(Long dot);

    DotImage saveDotImage(DotImage dotImage, MultipartBody.Part part);

    DotImage updateDotImage(DotImage molexploreDotImage);

    boolean deleteDotImage(DotImage molexploreDotImage);

    List<AuditableEntity> getAllZoneImages();

    ZoneImage saveZoneImage(ZoneImage molexploreZoneImage, MultipartBody.Part part);

    void updateZoneImage(ZoneImage molexploreZoneImage);

    boolean deleteZoneImage(ZoneImage molexploreZoneImage);

    /**
     * The date and the description are passed through to storage along with the alarm.
     */
    Alarm saveAlarm(Alarm alarm, Date date, String description);

    AuditableEntity updateAlarm(Alarm alarm);

    boolean deleteAlarm(Alarm alarm);

    /**
     * Takes no profile argument; DataPresenterImpl reads the current profile from
     * MolexploreApplication, and it reads the current user the same way for getAlarmsByUser.
     */
    ProfileTestInfo getProfileTestInfoByProfileId();

    /**
     * Returns the new id as a primitive long rather than the entity.
     */
    long saveProfileTestInfo(ProfileTestInfo profileTestInfo);

    void updateProfileTestInfo(ProfileTestInfo profileTestInfo);

    List<AuditableEntity> getAlarmsByUser();
}
