/*
 * Implements DataPresenter as one shared instance that forwards most calls to DataService and puts
 * the ids it returns on the caller's objects. Within this class, only findUserByEmail calls
 * ApiService, and only after DataService finds no user. getAllProfileBodyParts creates and saves
 * rows on first use, and deleteDot removes the dot's alarms before the dot. The update methods for
 * dots, dot images and alarms re-read the entity from DataService and return what it gives back,
 * and methods that take no profile or user read the current one from MolexploreApplication.
 */
package com.welretia.medical.molexplore.presenter;

import com.welretia.medical.molexplore.application.MolexploreApplication;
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
import com.welretia.medical.molexplore.domain.service.DataService;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.service.api.ApiService;
import com.welretia.medical.molexplore.service.api.subscriber.EntitySubscriber;
import com.welretia.medical.molexplore.ui.activities.BackupActivity;
import com.welretia.medical.molexplore.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import okhttp3.MultipartBody;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * AndroidAnnotations singleton scope: DataPresenterImpl_.getInstance_ hands out one instance, so
 * all callers share its fields.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DataPresenterImpl implements DataPresenter {

    @Bean
    DataService dataService;

    @Bean
    ApiService apiService;

    private boolean saveProfileBodyPartFailed = false;

    private boolean firstAtempt = true;

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Replaces the injected ApiService; findUserByEmail uses whatever is set here at the time of
     * the call.
     */
    public void setApiService(ApiService apiService) {
        this.apiService = apiService;
    }

    @Override
    public MolexploreUser findUserByEmail(String email) {
        // Storage lookup first; the remote path below runs only when this returns null.
        MolexploreUser user = dataService.findUserByEmail(email);
        if (user == null) {
            //search in remote server
            EntitySubscriber subscriber = new EntitySubscriber<MolexploreUser>();
            // The subscriber receives the result, which is read only after
            // Util.waitForEntitySubscriber returns; if the subscriber reports no success, user
            // stays null.
            apiService.findUserByEmail(email, subscriber);
            Util.waitForEntitySubscriber(subscriber);
            if(subscriber.isSuccess()){
                user = (MolexploreUser) subscriber.getEntity();
                // Users fetched this way get dirty 0, whereas updateUser sets 1 before each
                // update.
                user.setDirty(0);
                user.setAcceptanceDate(new Date());
                // Stores the fetched user through DataService and puts the returned id on it
                // before returning it.
                user.setId(dataService.saveUser(user));
            }
        }
        return user;
    }

    @Override
    public MolexploreUser saveUser(MolexploreUser molexploreUser) {
        // Same pattern as the other save methods: DataService returns the new id, which is set on
        // the passed object, and that same object is returned.
        Long id = dataService.saveUser(molexploreUser);
        molexploreUser.setId(id);
        return molexploreUser;
    }

    @Override
    public void updateUser(MolexploreUser molexploreUser) {
        // Every update through this method stores the user with dirty 1, overwriting whatever
        // value it had.
        molexploreUser.setDirty(1);
        dataService.updateUser(molexploreUser);
    }

    @Override
    public boolean deleteUser(MolexploreUser molexploreUser) {
        return dataService.deleteUser(molexploreUser.getId());
    }

    @Override
    public Profile saveProfile(Profile profile) {
        Long id = dataService.saveProfile(profile);
        profile.setId(id);
        return profile;
    }

    @Override
    public void updateProfile(Profile profile) {
        dataService.updateProfile(profile);
    }

    @Override
    public boolean deleteProfile(Profile profile) {
        return dataService.deleteProfile(profile.getId());
    }

    @Override
    public List<AuditableEntity> getAllBodyParts() {
        // The raw cast hands DataService's list out as List<AuditableEntity> without converting or
        // checking its elements; the other raw-cast returns work the same way.
        return (List) dataService.getAllBodyParts();
    }

    @Override
    public BodyPart getBodyPartByTypeAndOrientation(BodyPartType bodyPartType, OrientationType orientationType) {
        return dataService.getBodyPartByTypeAndOrientation(bodyPartType, orientationType);
    }

    @Override
    public List<AuditableEntity> getAllProfileBodyParts(Profile currentProfile) {
        List<ProfileBodyPart> allPBP = dataService.getAllProfileBodyPartsWithProfileId(currentProfile.getId());
        // A null or empty result triggers creation of one ProfileBodyPart per body part, each
        // saved before it is added; for example, 3 stored body parts give 3 new rows and a
        // 3-element list.
        if ((allPBP == null || allPBP.isEmpty())) {
            List<AuditableEntity> bodyParts = this.getAllBodyParts();
            allPBP = new ArrayList<>();
            Iterator<AuditableEntity> iterator = bodyParts.iterator();
            while (iterator.hasNext()) {
                ProfileBodyPart bp = new ProfileBodyPart();
                // The new rows are linked to MolexploreApplication.getCurrentProfile(), not to the
                // currentProfile argument used in the lookup above.
                bp.setProfile(MolexploreApplication.getCurrentProfile());
                bp.setDateCreated(new Date());
                bp.setState(StateType.Created);
                BodyPart next = (BodyPart) iterator.next();
                bp.setBodyPart(next);
                // saveProfileBodyPart sets the stored id on bp, so the returned list holds
                // entities that have ids.
                bp = this.saveProfileBodyPart(bp);
                allPBP.add(bp);
            }
        }
        return (List) allPBP;
    }

    @Override
    public ProfileBodyPart findProfileBodyPartWithProfileIdAndBodyPartId(Profile currentProfile, BodyPart bodyPart) {
        return dataService.findProfileBodyPartWithProfileIdAndBodyPartId(currentProfile.getId(), bodyPart.getId());
    }

    @Override
    public ProfileBodyPart getProfileBodyPartById(ProfileBodyPart profileBodyPart) {
        return dataService.getProfileBodyPartById(profileBodyPart.getId());
    }

    @Override
    public ProfileBodyPart saveProfileBodyPart(ProfileBodyPart profileBodyPart) {
        Long id = dataService.saveProfileBodyPart(profileBodyPart);
        profileBodyPart.setId(id);
        return profileBodyPart;
    }

    @Override
    public List<AuditableEntity> getAllDotsByProfileBodyPart(ProfileBodyPart profileBodyPart) {
        // Looks the row up again by id and returns the stored row's dots, not the dots on the
        // passed object.
        return (List) dataService.getProfileBodyPartById(profileBodyPart.getId()).getDots();
    }

    @Override
    public List getAllDotsByProfileId(Profile currentProfile) {
        // The dots of each of the profile's body parts.
        List<AuditableEntity> allDots = new ArrayList<>();
        // Unlike getAllProfileBodyParts, this creates no rows, so an empty result from DataService
        // yields an empty list.
        for (ProfileBodyPart profileBodyPart : dataService.getAllProfileBodyPartsWithProfileId(currentProfile.getId())) {
            allDots.addAll(profileBodyPart.getDots());
        }
        return allDots;
    }

    @Override
    public Dot getDotById(Dot dot) {
        return dataService.getDotById(dot.getId());
    }

    /**
     * This overload is outside the DataPresenter interface and can only be reached through a
     * DataPresenterImpl reference.
     */
    public Dot getDotById(Long id) {
        return dataService.getDotById(id);
    }

    @Override
    public Dot saveDot(Dot dot) {
        Long id = dataService.saveDot(dot);
        dot.setId(id);
        return dot;
    }

    @Override
    public Dot updateDot(Dot dot) {
        dataService.updateDot(dot);
        // Returns the dot as re-read from storage after the update, not the object that was passed
        // in.
        return this.getDotById(dot);
    }

    @Override
    public boolean deleteDot(Dot dot) {
        // fillDomainInstance runs first, then every alarm from forceUpdateAlarms is deleted before
        // the dot; only the result of deleting the dot is returned.
        dataService.fillDomainInstance(dot);
        for (Alarm alarm : dot.forceUpdateAlarms()) {
            dataService.deleteAlarm(alarm.getId());
        }
        return dataService.deleteDot(dot.getId());
    }

    @Override
    public List<AuditableEntity> getAllDotImages() {
        return (List) dataService.getAllDotImages();
    }

    @Override
    public DotImage saveDotImage(DotImage molexploreDotImage, MultipartBody.Part part) {
        Long id = dataService.saveDotImage(molexploreDotImage);
        molexploreDotImage.setId(id);
        return molexploreDotImage;
    }

    @Override
    public DotImage updateDotImage(DotImage molexploreDotImage) {
        dataService.updateDotImage(molexploreDotImage);
        // Like updateDot, this returns the stored image re-read by id.
        return dataService.getDotImageById(molexploreDotImage.getId());
    }

    @Override
    public boolean deleteDotImage(DotImage molexploreDotImage) {
        return dataService.deleteDotImage(molexploreDotImage.getId());
    }

    @Override
    public List<AuditableEntity> getAllZoneImages() {
        return (List) dataService.getAllZoneImages();
    }

    @Override
    public ZoneImage saveZoneImage(ZoneImage molexploreZoneImage, MultipartBody.Part part) {
        Long id = dataService.saveZoneImage(molexploreZoneImage);
        molexploreZoneImage.setId(id);
        return molexploreZoneImage;
    }

    @Override
    public void updateZoneImage(ZoneImage molexploreZoneImage) {
        dataService.updateZoneImage(molexploreZoneImage);
    }

    @Override
    public boolean deleteZoneImage(ZoneImage molexploreZoneImage) {
        return dataService.deleteZoneImage(molexploreZoneImage.getId());
    }

    @Override
    public Alarm saveAlarm(Alarm alarm, Date dateAlarm, String description) {
        Long id = dataService.saveAlarm(alarm, dateAlarm, description);
        alarm.setId(id);
        return alarm;
    }

    @Override
    public AuditableEntity updateAlarm(Alarm alarm) {
        dataService.updateAlarm(alarm);
        // Returns the re-read alarm typed only as AuditableEntity, so callers must cast it back to
        // Alarm.
        return dataService.getAlarmById(alarm.getId());
    }

    @Override
    public boolean deleteAlarm(Alarm alarm) {
        return dataService.deleteAlarm(alarm.getId());
    }

    @Override
    public ProfileTestInfo getProfileTestInfoByProfileId() {
        // The profile comes from MolexploreApplication; when several rows match, only the first is
        // used, and null is returned when there are none.
        List<ProfileTestInfo> allPTI = dataService.getProfileTestInfoByProfileId(MolexploreApplication.getCurrentProfile().getId());
        if (allPTI != null && allPTI.size() > 0) {
            ProfileTestInfo pti = allPTI.get(0);
            // Goes through this class's overload, which delegates to
            // DataService.fillDomainInstance.
            this.fillDomainInstance(pti);
            return pti;
        } else {
            return null;
        }
    }

    @Override
    public long saveProfileTestInfo(ProfileTestInfo profileTestInfo) {
        // The id is kept on the entity and also returned unboxed as a long.
        profileTestInfo.setId(dataService.saveProfileTestInfo(profileTestInfo));
        return profileTestInfo.getId();
    }

    @Override
    public void updateProfileTestInfo(ProfileTestInfo profileTestInfo) {
        dataService.updateProfileTestInfo(profileTestInfo);
    }

    @Override
    public List<AuditableEntity> getAlarmsByUser() {
        // Uses the current user's id from MolexploreApplication rather than a profile.
        return (List) dataService.getAlarmsByUser(MolexploreApplication.getCurrentMolexploreUser().getId());
    }

    @Override
    public ProfileBodyPart getProfileBodyPartById(Long id) {
        return dataService.getProfileBodyPartById(id);
    }

    @Override
    public DotImage getDotImageById(Long id) {
        return dataService.getDotImageById(id);
    }

    /**
     * These overloads only delegate. Java picks one by the argument's declared type at compile
     * time, so pass a variable of the concrete entity type.
     */
    public void fillDomainInstance(Dot d) {
        dataService.fillDomainInstance(d);
    }

    public void fillDomainInstance(MolexploreUser u) {
        dataService.fillDomainInstance(u);
    }

    public void fillDomainInstance(Profile p) {
        dataService.fillDomainInstance(p);
    }

    public void fillDomainInstance(BodyPart bp) {
        dataService.fillDomainInstance(bp);
    }

    public void fillDomainInstance(ProfileBodyPart pbp) {
        dataService.fillDomainInstance(pbp);
    }

    public void fillDomainInstance(DotImage di) {
        dataService.fillDomainInstance(di);
    }

    public void fillDomainInstance(ZoneImage zi) {
        dataService.fillDomainInstance(zi);
    }

    public void fillDomainInstance(Alarm a) {
        dataService.fillDomainInstance(a);
    }

    public void fillDomainInstance(ProfileTestInfo pti) {
        dataService.fillDomainInstance(pti);
    }

    public void doBackup(BackupActivity backupActivity){
    }

    public void doRestore(boolean overwrite, String path, BackupActivity backupActivity){
    }
}
