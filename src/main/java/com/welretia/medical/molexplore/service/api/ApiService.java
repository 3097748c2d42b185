package com.welretia.medical.molexplore.service.api;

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
import com.welretia.medical.molexplore.service.api.service.AlarmServiceImpl;
import com.welretia.medical.molexplore.service.api.service.AuthenticationServiceImpl;
import com.welretia.medical.molexplore.service.api.service.BodyPartServiceImpl;
import com.welretia.medical.molexplore.service.api.service.DotImageServiceImpl;
import com.welretia.medical.molexplore.service.api.service.DotServiceImpl;
import com.welretia.medical.molexplore.service.api.service.MolexploreUserServiceImpl;
import com.welretia.medical.molexplore.service.api.service.ProfileBodyPartServiceImpl;
import com.welretia.medical.molexplore.service.api.service.ProfileServiceImpl;
import com.welretia.medical.molexplore.service.api.service.ProfileTestInfoServiceImpl;
import com.welretia.medical.molexplore.service.api.service.ZoneImageServiceImpl;
import com.welretia.medical.molexplore.service.api.subscriber.AbstractSubscriber;
import com.welretia.medical.molexplore.service.api.subscriber.EntityListSubscriber;
import com.welretia.medical.molexplore.service.api.subscriber.EntitySubscriber;
import com.welretia.medical.molexplore.util.Util;

import java.util.Date;
import java.util.List;

import okhttp3.MultipartBody;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Singleton bean that wraps the per-entity remote services and, for synchronous calls, writes the
 * server outcome back into the local store through DataService.
 */
@EBean(scope = EBean.Scope.Singleton)
public class ApiService {
	@Bean AuthenticationServiceImpl apiAuth;
	@Bean MolexploreUserServiceImpl apiUser;
	@Bean ProfileServiceImpl apiProfile;
	@Bean DotServiceImpl apiDot;
	@Bean BodyPartServiceImpl apiBodyPart;
	@Bean ProfileBodyPartServiceImpl apiProfileBodyPart;
	@Bean DotImageServiceImpl apiDotImage;
	@Bean ZoneImageServiceImpl apiZoneImage;
	@Bean AlarmServiceImpl apiAlarm;
	@Bean ProfileTestInfoServiceImpl apiProfileTestInfo;

	@Bean DataService dataService;	// DataService injection


	@Background
	public void findUserByEmail(String email, AbstractSubscriber<AuditableEntity> rsp) {
		apiUser.findUserByEmail(email, rsp);
	}

	/**
	 * Runs on the calling thread until Util.waitForEntitySubscriber returns. On success the
	 * server's remoteId is copied over, the user is marked clean (dirty 0) and stamped with an
	 * acceptance date. On failure the user is returned unchanged and still dirty.
	 */
	public MolexploreUser saveUser(MolexploreUser user) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiUser.saveUser(user, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			user.setRemoteId(subscriber.getEntity().getRemoteId());
			user.setDirty(0);
			user.setAcceptanceDate(new Date());
			dataService.updateUser(user);
		}
		return user;
	}

	/**
	 * The modification date is set before the request so that the sent entity carries it. The
	 * return value is re-read from DataService by local id, so callers get the stored row rather
	 * than the passed object.
	 */
	public MolexploreUser updateUser(MolexploreUser user, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		user.setDateModified(new Date());
		apiUser.updateUser(user, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			user.setRemoteId(subscriber.getEntity().getRemoteId());
			user.setDirty(0);
			user.setAcceptanceDate(new Date());
			dataService.updateUser(user);
		}
		return dataService.getUserById(user.getId());
	}

	/**
	 * Only a successful remote delete marks the user clean and soft-deletes it locally with a
	 * deletion date. The local row is kept in both cases.
	 */
	public boolean deleteUser(MolexploreUser user, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiUser.deleteUser(user.getRemoteId(), subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			user.setDirty(0);
			user.setDateDeleted(new Date());
			dataService.updateUser(user);
		}
		return subscriber.isSuccess();
	}

	/**
	 * A profile needs its owning user on the server first. A null or non-positive user remoteId
	 * means "not yet uploaded", so the user is saved before the profile request is sent.
	 */
	public Profile saveProfile(Profile profile, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		MolexploreUser user = profile.getMolexploreUser();
		if(user.getRemoteId() == null || user.getRemoteId() < 1) {
			profile.setMolexploreUser(saveUser(user));
		}
		apiProfile.saveProfile(profile, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			profile.setRemoteId(subscriber.getEntity().getRemoteId());
			profile.setDirty(0);
			dataService.updateProfile(profile);
		}
		return profile;
	}

	public void updateProfile(Profile profile, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiProfile.updateProfile(profile, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			profile.setRemoteId(subscriber.getEntity().getRemoteId());
			profile.setDirty(0);
			dataService.updateProfile(profile);
		}
	}

	public void deleteProfile(Profile profile, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiProfile.deleteProfile(profile, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			profile.setRemoteId(subscriber.getEntity().getRemoteId());
			profile.setDirty(0);
			dataService.updateProfile(profile);
		}
	}

	/**
	 * Returns null, not an empty list, when the request does not succeed. Callers must tell the
	 * two apart.
	 */
	public List getAllDotsByProfileId(long profileId, AbstractSubscriber<AuditableEntity> rsp) {
		EntityListSubscriber<AuditableEntity> subscriber = new EntityListSubscriber<>();
		apiDot.getAllDotsByProfileId(profileId, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			return subscriber.getEntities();
		}
		return null;
	}

	public List<AuditableEntity> getAllBodyParts(AbstractSubscriber<AuditableEntity> rsp) {
		EntityListSubscriber<AuditableEntity> subscriber = new EntityListSubscriber<>();
		apiBodyPart.getAllBodyParts(subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			return subscriber.getEntities();
		}
		return null;
	}

	@Background
	public void getBodyPartById(Long id, AbstractSubscriber<AuditableEntity> rsp) {
		apiBodyPart.getBodyPartById(id, rsp);
	}

	@Background
	public void getBodyPartsByType(BodyPartType bodyPartType, AbstractSubscriber<AuditableEntity> rsp) {
		apiBodyPart.getBodyPartsByType(bodyPartType, rsp);
	}

	/**
	 * The enum values are sent as their getValue() codes. Returns null when the lookup does not
	 * succeed.
	 */
	public BodyPart getBodyPartByTypeAndOrientation(BodyPartType bodyPartType, OrientationType orientationType, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiBodyPart.getBodyPartByTypeAndOrientation(bodyPartType.getValue(),
				orientationType.getValue(), subscriber);

		Util.waitForEntitySubscriber(subscriber);

		if(subscriber.isSuccess()) {
			return (BodyPart) subscriber.getEntity();
		}

		return null;
	}

	@Background
	public void saveBodyPart(BodyPart bodyPart, AbstractSubscriber<AuditableEntity> rsp) {
		apiBodyPart.saveBodyPart(bodyPart, rsp);
	}

	@Background
	public void updateBodyPart(BodyPart bodyPart, AbstractSubscriber<AuditableEntity> rsp) {
		apiBodyPart.updateBodyPart(bodyPart, rsp);
	}

	@Background
	public void deleteBodyPart(BodyPart bodyPart, AbstractSubscriber<AuditableEntity> rsp) {
		apiBodyPart.deleteBodyPart(bodyPart, rsp);
	}

	@Background
	public void deleteBodyPart(long id, AbstractSubscriber<AuditableEntity> rsp) {
		apiBodyPart.deleteBodyPart(id, rsp);
	}

	@Background
	public void findProfileBodyPartWithProfileId(Long profileId, AbstractSubscriber<AuditableEntity> rsp) {
		apiProfileBodyPart.findAllWithProfileId(rsp, profileId);
	}

	/**
	 * The server entity's id is the remote key. It is copied into remoteId before setId replaces
	 * it with the local id returned by saveProfileBodyPart, so these two steps must stay in this
	 * order.
	 */
	public ProfileBodyPart findProfileBodyPartWithProfileIdAndBodyPartId(Long profileId, Long bodyPartId, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiProfileBodyPart.findProfileBodyPartWithProfileIdAndBodyPartId(profileId, bodyPartId, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			ProfileBodyPart profileBodyPart = (ProfileBodyPart) subscriber.getEntity();
			profileBodyPart.setRemoteId(profileBodyPart.getId());
			profileBodyPart.setDirty(0);
			profileBodyPart.setId(dataService.saveProfileBodyPart(profileBodyPart));
			return profileBodyPart;
		}
		return null;
	}

	@Background
	public void getAllProfileBodyParts(AbstractSubscriber<AuditableEntity> rsp) {
		apiProfileBodyPart.getAllProfileBodyParts(rsp);
	}

	/**
	 * The remoteId is taken from the passed part's id. The local save is done with the passed
	 * object, and the returned local id is placed on the fetched one.
	 */
	public ProfileBodyPart getProfileBodyPartById(ProfileBodyPart bodyPart, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiProfileBodyPart.getProfileBodyPartById(bodyPart.getId(), subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			ProfileBodyPart profileBodyPart = (ProfileBodyPart) subscriber.getEntity();
			profileBodyPart.setRemoteId(bodyPart.getId());
			profileBodyPart.setDirty(0);
			profileBodyPart.setId(dataService.saveProfileBodyPart(bodyPart));
			return profileBodyPart;
		}
		return null;
	}

	/**
	 * Parent chain for uploads: profile body part needs its profile remotely, which in turn needs
	 * its user. A null or non-positive profile remoteId triggers that upload first. The local
	 * profile is kept when the nested save returns null.
	 */
	public ProfileBodyPart saveProfileBodyPart(ProfileBodyPart profileBodyPart, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		Profile profile = profileBodyPart.getProfile();
		if(profile.getRemoteId() == null || profile.getRemoteId() < 1) {
			Profile remoteProfile = saveProfile(profile, new EntitySubscriber<AuditableEntity>());
			if (remoteProfile != null) {
				profileBodyPart.setProfile(remoteProfile);
			}
		}
		apiProfileBodyPart.saveProfileBodyPart(profileBodyPart, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			profileBodyPart.setRemoteId(subscriber.getEntity().getRemoteId());
			profileBodyPart.setDirty(0);
			dataService.updateProfileBodyPart(profileBodyPart);
		}
		return profileBodyPart;
	}

	@Background
	public void updateProfileBodyPart(ProfileBodyPart bodyPart, AbstractSubscriber<AuditableEntity> rsp) {
		apiProfileBodyPart.updateProfileBodyPart(bodyPart, rsp);
	}

	@Background
	public void deleteProfileBodyPart(ProfileBodyPart bodyPart, AbstractSubscriber<AuditableEntity> rsp) {
		apiProfileBodyPart.deleteProfileBodyPart(bodyPart, rsp);
	}

	@Background
	public void deleteProfileBodyPart(long id, AbstractSubscriber<AuditableEntity> rsp) {
		apiProfileBodyPart.deleteProfileBodyPart(id, rsp);
	}

	/**
	 * Same contract as the other list fetches: entities on success, null otherwise.
	 */
	public List getAllDotsWithProfileBodyPartId(AbstractSubscriber<AuditableEntity> rsp, long profileBodyPartId) {
		EntityListSubscriber<AuditableEntity> subscriber = new EntityListSubscriber<>();
		apiDot.getDotsByProfileBodyPartId(profileBodyPartId, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			return subscriber.getEntities();
		}
		return null;
	}

	/**
	 * Uses the application's current profile, so a current profile must be set before this runs.
	 */
	@Background
	public void getAllDots(AbstractSubscriber<AuditableEntity> rsp) {
		apiDot.getAllDots(MolexploreApplication.getCurrentProfile().getId(), rsp);
	}

	public Dot getDotById(Long id, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiDot.getDotById(id, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			return (Dot) subscriber.getEntity();
		}
		return null;
	}

	/**
	 * The profile body part is uploaded first when its remoteId is null or below 1, so the dot can
	 * reference it. The result is re-read from DataService by the dot's local id.
	 */
	public Dot saveDot(Dot dot, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		ProfileBodyPart profileBodyPart = dot.getProfileBodyPart();
		if(profileBodyPart.getRemoteId() == null || profileBodyPart.getRemoteId() < 1) {
			profileBodyPart = saveProfileBodyPart(profileBodyPart, new EntitySubscriber<AuditableEntity>());
			dot.setProfileBodyPart(profileBodyPart);
		}
		apiDot.saveDot(dot, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			dot.setRemoteId(subscriber.getEntity().getRemoteId());
			dot.setDirty(0);
			dataService.updateDot(dot);
		}
		return dataService.getDotById(dot.getId());
	}

	public Dot updateDot(Dot dot, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiDot.updateDot(dot, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			dot.setRemoteId(subscriber.getEntity().getRemoteId());
			dot.setDirty(0);
			dataService.updateDot(dot);
		}
		return dataService.getDotById(dot.getId());
	}

	/**
	 * Nothing is changed locally here. Only the remote outcome is reported.
	 */
	public boolean deleteDot(Dot dot, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiDot.deleteDot(dot, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		return subscriber.isSuccess();
	}

	@Background
	public void deleteDot(long id, AbstractSubscriber<AuditableEntity> rsp) {
		apiDot.deleteDot(id, rsp);
	}

	/**
	 * Scoped to the application's current profile, which must be set.
	 */
	public List getAllDotImages(AbstractSubscriber<AuditableEntity> rsp) {
		EntityListSubscriber<AuditableEntity> subscriber = new EntityListSubscriber<>();
		apiDotImage.getAllByProfileId(MolexploreApplication.getCurrentProfile().getId(), subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			return subscriber.getEntities();
		}
		return null;
	}

	@Background
	public void getDotImageById(Long id, AbstractSubscriber<AuditableEntity> rsp) {
		apiDotImage.getDotImageById(id, rsp);
	}

	/**
	 * Unlike the other parent checks, here only a null remoteId or exactly -1 counts as "not
	 * uploaded". A remoteId of 0 skips uploading the dot.
	 */
	public DotImage saveDotImage(DotImage dotImage, MultipartBody.Part imageFile, AbstractSubscriber<AuditableEntity> rsp) {
		Dot dot = dotImage.getDot();
		if(dot.getRemoteId() == null || dot.getRemoteId() == -1) {
			dot = saveDot(dot, new EntitySubscriber<AuditableEntity>());
			dotImage.setDot(dot);
		}

		// The image bytes go as a multipart part next to the entity. On success the image is
		// marked clean locally.
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiDotImage.saveDotImage(dotImage, imageFile, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			dotImage.setRemoteId(subscriber.getEntity().getRemoteId());
			dotImage.setDirty(0);
			dataService.updateDotImage(dotImage);
		}
		return dotImage;
	}

	public DotImage updateDotImage(DotImage dotImage, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiDotImage.updateDotImage(dotImage, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			dotImage.setRemoteId(subscriber.getEntity().getRemoteId());
			dotImage.setDirty(0);
			dataService.updateDotImage(dotImage);
		}
		return dataService.getDotImageById(dotImage.getId());
	}

	/**
	 * On success the remoteId is overwritten with the one in the delete response and the row is
	 * marked clean. The row is not removed locally.
	 */
	public boolean deleteDotImage(DotImage dotImage, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiDotImage.deleteDotImage(dotImage, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			dotImage.setRemoteId(subscriber.getEntity().getRemoteId());
			dotImage.setDirty(0);
			dataService.updateDotImage(dotImage);
		}
		return subscriber.isSuccess();
	}

	@Background
	public void deleteDotImage(long id, AbstractSubscriber<AuditableEntity> rsp) {
		apiDotImage.deleteDotImage(id, rsp);
	}

	public List getAllZoneImages(AbstractSubscriber<AuditableEntity> rsp) {
		EntityListSubscriber<AuditableEntity> subscriber = new EntityListSubscriber<>();
		apiZoneImage.getAllZoneImages(subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			return subscriber.getEntities();
		}
		return null;
	}

	@Background
	public void getZoneImageById(Long id, AbstractSubscriber<AuditableEntity> rsp) {
		apiZoneImage.getZoneImageById(id, rsp);
	}

	/**
	 * Saves the parent profile body part first when its remoteId is null or below 1. The result is
	 * re-read from DataService by local id.
	 */
	public ZoneImage saveZoneImage(ZoneImage zoneImage, MultipartBody.Part imageFile, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		ProfileBodyPart profileBodyPart = zoneImage.getProfileBodyPart();
		if(profileBodyPart.getRemoteId() == null || profileBodyPart.getRemoteId() < 1) {
			profileBodyPart = saveProfileBodyPart(profileBodyPart, new EntitySubscriber<AuditableEntity>());
			zoneImage.setProfileBodyPart(profileBodyPart);
		}
		apiZoneImage.saveZoneImage(zoneImage, imageFile, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			zoneImage.setRemoteId(subscriber.getEntity().getRemoteId());
			zoneImage.setDirty(0);
			dataService.updateZoneImage(zoneImage);
		}

		return dataService.getZoneImageById(zoneImage.getId());
	}

	/**
	 * The local store is not written here. The returned value is whatever DataService holds for
	 * this id.
	 */
	public ZoneImage updateZoneImage(ZoneImage zoneImage, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiZoneImage.updateZoneImage(zoneImage, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		subscriber.isSuccess();

		return dataService.getZoneImageById(zoneImage.getId());
	}

	/**
	 * Same write-back as deleteDotImage: the response remoteId and clean flag are stored, and the
	 * local row stays.
	 */
	public boolean deleteZoneImage(ZoneImage zoneImage, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiZoneImage.deleteZoneImage(zoneImage, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			zoneImage.setRemoteId(subscriber.getEntity().getRemoteId());
			zoneImage.setDirty(0);
			dataService.updateZoneImage(zoneImage);
		}
		return subscriber.isSuccess();
	}

	/**
	 * The dot is uploaded first when its remoteId is null or below 1. alarmTime and alarmMessage
	 * are not used in this method.
	 */
	public Alarm saveAlarm(Alarm alarm, Date alarmTime, String alarmMessage, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		Dot dot = alarm.getDot();
		if(dot.getRemoteId() == null || dot.getRemoteId() < 1) {
			alarm.setDot(saveDot(dot, new EntitySubscriber<AuditableEntity>()));
		}
		apiAlarm.saveAlarm(alarm, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			alarm.setRemoteId(subscriber.getEntity().getRemoteId());
			alarm.setDirty(0);
			dataService.updateAlarm(alarm);
		}
		return alarm;
	}

	/**
	 * On success the alarm is marked clean and stored. On failure it is returned as passed, still
	 * dirty.
	 */
	public Alarm updateAlarm(Alarm alarm, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiAlarm.updateAlarm(alarm, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			alarm.setRemoteId(subscriber.getEntity().getRemoteId());
			alarm.setDirty(0);
			dataService.updateAlarm(alarm);
		}
		return alarm;
	}

	public boolean deleteAlarm(Alarm alarm, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiAlarm.deleteAlarm(alarm, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			alarm.setRemoteId(subscriber.getEntity().getRemoteId());
			alarm.setDirty(0);
			dataService.updateAlarm(alarm);
		}
		return subscriber.isSuccess();
	}

	@Background
	public void deleteAlarm(long id, AbstractSubscriber<AuditableEntity> rsp){
		apiAlarm.deleteAlarm(id, rsp);
	}

	@Background
	public void getAlarmByDotId(long dotId, AbstractSubscriber<AuditableEntity> rsp){
		apiAlarm.getAlarmByDotId(dotId, rsp);
	}

	/**
	 * Returns null when the request does not succeed.
	 */
	public List getAllAlarmsByUserId(long userId, AbstractSubscriber<AuditableEntity> rsp) {
		EntityListSubscriber<AuditableEntity> subscriber = new EntityListSubscriber<>();
		apiAlarm.getAllAlarmsByUserId(userId, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			return subscriber.getEntities();
		}
		return null;
	}

	@Background
	public void getAlarms(AbstractSubscriber<AuditableEntity> rsp){
		apiAlarm.getAlarms(rsp);
	}

	/**
	 * As in saveDotImage, only a null remoteId or -1 triggers uploading the profile first, not 0.
	 */
	public ProfileTestInfo saveProfileTestInfo(ProfileTestInfo profileTestInfo, AbstractSubscriber<AuditableEntity> rsp) {
		if(profileTestInfo.getProfile().getRemoteId() == null || profileTestInfo.getProfile().getRemoteId() == -1) {
			profileTestInfo.setProfile(saveProfile(profileTestInfo.getProfile(), new EntitySubscriber<AuditableEntity>()));
		}
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiProfileTestInfo.saveProfileTestInfo(profileTestInfo, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			profileTestInfo.setRemoteId(subscriber.getEntity().getRemoteId());
			profileTestInfo.setDirty(0);
			dataService.updateProfileTestInfo(profileTestInfo);
		}
		return profileTestInfo;
	}

	public void updateProfileTestInfo(ProfileTestInfo profileTestInfo, AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiProfileTestInfo.updateProfileTestInfo(profileTestInfo, subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			profileTestInfo.setRemoteId(subscriber.getEntity().getRemoteId());
			profileTestInfo.setDirty(0);
			dataService.updateProfileTestInfo(profileTestInfo);
		}
	}

	@Background
	public void deleteProfileTestInfo(Long id, AbstractSubscriber<AuditableEntity> rsp) {
		apiProfileTestInfo.deleteProfileTestInfo(id, rsp);
	}

	@Background
	public void deleteProfileTestInfo(ProfileTestInfo profileTestInfo, AbstractSubscriber<AuditableEntity> rsp) {
		apiProfileTestInfo.deleteProfileTestInfoById(profileTestInfo, rsp);
	}

	@Background
	public void getAllProfilesTestInfo(AbstractSubscriber<AuditableEntity> rsp) {
		// Delegates to the same remote call that getProfileTestInfoByProfileId uses.
		apiProfileTestInfo.getProfileTestInfoByProfileId(rsp);
	}

	/**
	 * Takes no profile id, so the profile is chosen by the remote service. Returns null when the
	 * request does not succeed.
	 */
	public ProfileTestInfo getProfileTestInfoByProfileId(AbstractSubscriber<AuditableEntity> rsp) {
		EntitySubscriber<AuditableEntity> subscriber = new EntitySubscriber<>();
		apiProfileTestInfo.getProfileTestInfoByProfileId(subscriber);
		Util.waitForEntitySubscriber(subscriber);
		if (subscriber.isSuccess()) {
			return (ProfileTestInfo) subscriber.getEntity();
		}
		return null;
	}

	/**
	 * Responds with an AuthPojo rather than an entity. The credentials are passed through as
	 * given.
	 */
	@Background
	public void performInitialAuth(String email, String password, AbstractSubscriber<AuthPojo> rsp) {
		apiAuth.performBasicAuth(email, password, rsp);
	}

}
