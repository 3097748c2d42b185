/*
 * Declares the app's data-access operations: backup and restore, each driven through a
 * BackupActivity, and for every entity type named here a save returning a long, an update
 * returning nothing and at least one boolean delete. Lookups vary by entity, from listing every
 * row to finding by id, by an enum pair, by user, or by profile and body-part ids.
 */
package com.welretia.medical.molexplore.service;

import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.Answer;
import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
import com.welretia.medical.molexplore.domain.entity.Question;
import com.welretia.medical.molexplore.domain.entity.ZoneImage;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.ui.activities.BackupActivity;

import java.util.Date;
import java.util.List;

public interface ApiInterface {
    /**
     * Takes the activity that asked for the backup and returns nothing, so no result comes back
     * through the call itself.
     */
    void doBackup(BackupActivity backupActivity);

    /**
     * The flag and the name together pick the backup to restore; the activity is passed in as for
     * doBackup.
     */
    void doRestore(boolean backupFromServer, String backupName, BackupActivity backupActivity);

    /* Zone images */
    List<ZoneImage> getAllZoneImages();
    /**
     * The same pattern runs through the groups below: save hands back a primitive long, update
     * returns nothing, and each delete returns a boolean, here with one overload taking the entity
     * and one a primitive id.
     */
    long saveZoneImage(ZoneImage zoneImage);
    void updateZoneImage(ZoneImage zoneImage);
    boolean deleteZoneImage(ZoneImage zoneImage);
    boolean deleteZoneImage(long id);
    /**
     * Lookups by id take a boxed Long while deletes by id take a primitive long, so a null id can
     * reach a getter, but unboxing it for a delete-by-id call throws NullPointerException.
     */
    ZoneImage getZoneImageById(Long id);

    /* Users */
    MolexploreUser findUserByEmail(String email);
    /**
     * Matches on email and password together in one lookup, unlike the single-key finders around
     * it.
     */
    MolexploreUser findUserByEmailAndPassword(String email, String password);
    MolexploreUser findUserByUsername(String username);
    List<MolexploreUser> getAllUsers();
    MolexploreUser getUserById(Long id);
    long saveUser(MolexploreUser user);
    void updateUser(MolexploreUser user);
    boolean deleteUser(MolexploreUser user);
    boolean deleteUser(long id);

    /* Profiles */
    long saveProfile(Profile profile);
    void updateProfile(Profile profile);
    boolean deleteProfile(Profile profile);
    boolean deleteProfile(long id);

    /**
     * Profiles have no list or search method here; they are reached only by id.
     */
    Profile getProfileById(Long id);

    /* Body Parts */
    List<BodyPart> getAllBodyParts();
    List<BodyPart> getBodyPartsByType(BodyPartType type);
    /**
     * Type plus orientation yields a single body part, while type alone yields a list.
     */
    BodyPart getBodyPartByTypeAndOrientation(BodyPartType type, OrientationType orientation);
    BodyPart getBodyPartById(Long id);
    long saveBodyPart(BodyPart bodyPart);
    void updateBodyPart(BodyPart bodyPart);
    boolean deleteBodyPart(BodyPart bodyPart);
    boolean deleteBodyPart(long id);

    /* Profile Body Parts */
    List<ProfileBodyPart> getAllProfileBodyParts();
    long saveProfileBodyPart(ProfileBodyPart profileBodyPart);
    void updateProfileBodyPart(ProfileBodyPart profileBodyPart);
    boolean deleteProfileBodyPart(ProfileBodyPart profileBodyPart);
    boolean deleteProfileBodyPart(long id);
    ProfileBodyPart getProfileBodyPartById(Long id);
    List<ProfileBodyPart> getAllProfileBodyPartsWithProfileId(Long profileId);
    List<ProfileBodyPart> getAllProfileBodyPartsWithBodyPartId(Long bodyPartId);
    /**
     * The join rows can be listed from either side, or found one at a time when both the profile
     * id and the body-part id are known.
     */
    ProfileBodyPart findProfileBodyPartWithProfileIdAndBodyPartId(Long profileid, Long bodyPartId);

    /* Dots */
    List<Dot> getAllDots();
    long saveDot(Dot dot);
    void updateDot(Dot dot);
    boolean deleteDot(Dot dot);
    boolean deleteDot(long id);
    Dot getDotById(Long id);

    /* Dot Images */
    List<DotImage> getAllDotImages();
    long saveDotImage(DotImage dotImage);
    void updateDotImage(DotImage dotImage);
    boolean deleteDotImage(DotImage dotImage);
    boolean deleteDotImage(long id);
    DotImage getDotImageById(Long id);

    /* Questions */
    List<Question> getAllQuestions();
    long saveQuestion(Question question);
    void updateQuestion(Question question);
    /**
     * Questions, answers and test info are deleted only by a boxed Long id, with no entity
     * overload as in the groups above.
     */
    boolean deleteQuestion(Long id);

    /* Answers */
    List<Answer> getAllAnswers();
    long saveAnswer(Answer answer);
    void updateAnswer(Answer answer);
    boolean deleteAnswer(Long id);

    /* Profiles Tests Info */
    List<ProfileTestInfo> getAllProfilesTestInfo();
    List<ProfileTestInfo> getProfileTestInfoByProfileId(Long profileId);
    long saveProfileTestInfo(ProfileTestInfo profileTestInfo);
    void updateProfileTestInfo(ProfileTestInfo profileTestInfo);
    boolean deleteProfileTestInfo(Long id);

    /* Alarms */
    List<Alarm> getAllAlarms();
    List<Alarm> getAlarmsByUser(Long userId);
    Alarm getAlarmById(Long id);
    /**
     * Besides saving, schedules the alarm for timeToSetAlarmTo as a calendar event with the given
     * description; returns the saved id.
     */
    long saveAlarm(Alarm alarm, Date timeToSetAlarmTo, String description);
    void updateAlarm(Alarm alarm);
    boolean deleteAlarm(Alarm alarm);
    boolean deleteAlarm(long id);

    void fillDomainInstance(Alarm dom);
}
