/*
 * Holds a person's profile data (names, email, user name, gender, dates and a picture) together
 * with links to a user, a list of body parts and a test-info record. These links are loaded lazily
 * from DAOs that must be injected first and are cached once loaded. The forceUpdate methods clear
 * the user and body-part caches, and setUserId drops a user with another id. fillParcel and
 * fillAttrs move the fields through an Android Parcel in one fixed order, using -1, 0 and empty
 * strings as markers for null.
 */
package com.welretia.medical.molexplore.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welretia.medical.molexplore.domain.dao.ProfileBodyPartDao;
import com.welretia.medical.molexplore.domain.dao.ProfileTestInfoDao;
import com.welretia.medical.molexplore.domain.dao.UserDao;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Profile extends AbstractAuditableEntity {
	private Long id;
	private String name;
	private String lastname;
	private String email;
	private String userName;
	private GenderType gender;
	private Date lastTestCheck;
	private Date birthdate;
	private byte[] picture;
	private List<ProfileBodyPart> profileBodyParts;
	private Long profileTestInfoId;
	private Long userId;
	/**
	 * This is the cached user for userId; setMolexploreUser and setUserId keep the two in step.
	 */
	private MolexploreUser molexploreUser;
	/**
	 * This is the cached test info, which getProfileTestInfo fills by profile id, not by
	 * profileTestInfoId.
	 */
	private ProfileTestInfo profileTestInfo;
	private UserDao userDao;
	private ProfileBodyPartDao profileBodyPartDao;
	private ProfileTestInfoDao profileTestInfoDao;

	public Profile() {
		this(null, null, null, null, null, null, null, null);
	}

	public Profile(Parcel in) {
		super(in);
	}

	public Profile(Long id, String name, String lastname, String email, Date birthdate, GenderType gender, String userName, Date lastCheck) {
		super(null);
		this.id = id;
		this.name = name;
		this.lastname = lastname;
		this.email = email;
		this.birthdate = birthdate;
		this.gender = gender;
		this.userName = userName;
		this.lastTestCheck = lastCheck;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public GenderType getGender() {
		return gender;
	}

	public void setGender(GenderType gender) {
		this.gender = gender;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Date getLastTestCheck() {
		return lastTestCheck;
	}

	public void setLastTestCheck(Date lastTestCheck) {
		this.lastTestCheck = lastTestCheck;
	}

	public ProfileTestInfoDao getProfileTestInfoDao() {
		return profileTestInfoDao;
	}

	public void setProfileTestInfoDao(ProfileTestInfoDao profileTestInfoDao) {
		this.profileTestInfoDao = profileTestInfoDao;
	}

	/**
	 * Asks the DAO for every test info of this profile and keeps only the first. With an empty
	 * result the field stays null, and the DAO is queried again on the next call.
	 */
	public ProfileTestInfo getProfileTestInfo() {
		if (profileTestInfo == null && profileTestInfoDao != null) {
			Iterator<ProfileTestInfo> iterator;
			List<ProfileTestInfo> profileTestInfoList = profileTestInfoDao
					.findAllProfileTestInfoWithProfileId(id);
			for (iterator = profileTestInfoList.iterator(); iterator.hasNext(); ) {
				profileTestInfo = iterator.next();
				break;
			}
		}
		return profileTestInfo;
	}

	public void setProfileTestInfo(ProfileTestInfo profileTestInfo) {
		// Null is accepted here, unlike in the other relation setters, and it leaves the id at -1.
		this.profileTestInfoId = profileTestInfo == null ? Long.valueOf(-1) : profileTestInfo.getId();
		this.profileTestInfo = profileTestInfo;
	}

	public Long getProfileTestInfoId() {
		return profileTestInfoId;
	}

	public void setProfileTestInfoId(Long profileTestInfoId) {
		this.profileTestInfoId = profileTestInfoId;
	}

	public List<ProfileBodyPart> getProfileBodyParts() {
		// Queries by this profile's own id, so a profile without an id passes null to the DAO.
		if (this.profileBodyParts == null && profileBodyPartDao != null) {
			this.profileBodyParts = profileBodyPartDao.findAllProfileBodyPartsWithProfileId(this.id);
		}
		return this.profileBodyParts;
	}

	/**
	 * Drops the cached list so the next read reloads it; with no DAO set it returns null.
	 */
	public List<ProfileBodyPart> forceUpdateProfileBodyPart() {
		this.profileBodyParts = null;
		return getProfileBodyParts();
	}

	public MolexploreUser getMolexploreUser() {
		// Loads by userId only when no user is cached and a DAO was set.
		if (molexploreUser == null && userDao != null) {
			molexploreUser = userDao.get(userId);
		}
		return molexploreUser;
	}

	public MolexploreUser forceUpdateUser() {
		molexploreUser = null;
		return getMolexploreUser();
	}

	public void setMolexploreUser(MolexploreUser molexploreUser) {
		// molexploreUser must be non-null, since its id becomes userId.
		this.molexploreUser = molexploreUser;
		this.userId = molexploreUser.getId();
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
		// A cached user whose id does not match is dropped, so the next getMolexploreUser reloads
		// it.
		if (this.molexploreUser != null && this.molexploreUser.getId() != userId) {
			this.molexploreUser = null;
		}
	}

	public byte[] getPicture() {
		return picture;
	}

	public void setPicture(byte[] picture) {
		this.picture = picture;
	}

	public Date getBirthdate() {
		return birthdate;
	}

	public void setBirthdate(Date birthdate) {
		this.birthdate = birthdate;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void set_UserDao(UserDao userDao) {
		this.userDao = userDao;
	}

	public void set_ProfileBodyPartDao(ProfileBodyPartDao profileBodyPartDao) {
		this.profileBodyPartDao = profileBodyPartDao;
	}

	/**
	 * Relations and DAOs are excluded, so profiles compare by their own fields, including userId
	 * and profileTestInfoId, plus inherited fields.
	 */
	@Override public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj, "profileBodyParts", "molexploreUser", "userDao",
				"profileBodyPartDao", "profileBodyParts", "profileTestInfo", "profileTestInfoDao");
	}

	/**
	 * This must exclude the same fields as equals, so that equal profiles hash alike.
	 */
	@Override public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this, "profileBodyParts", "molexploreUser", "userDao",
				"profileBodyPartDao", "profileBodyParts", "profileTestInfo", "profileTestInfoDao");
	}

	/**
	 * Reads fields in exactly the order fillParcel writes them, turning the markers back: -1 into
	 * a null id or user id, an empty lastname or email into null, and a zero time into no date.
	 */
	@Override protected void fillAttrs(Parcel in) {
		this.id = in.readLong();
		this.id = this.id == -1 ? null : this.id;
		this.name = in.readString();
		this.lastname = in.readString();
		// lastname and email can be dereferenced here because fillParcel never writes null for
		// them.
		this.lastname = this.lastname.equalsIgnoreCase("") ? null : this.lastname;
		this.gender = GenderType.getGender(in.readInt());
		this.userName = in.readString();
		this.email = in.readString();
		this.email = this.email.equalsIgnoreCase("") ? null : this.email;
		long time;
		// A time of 0 stands for no date; a null birthdate is written as 0 and so reads back as
		// null.
		if ((time = in.readLong()) != 0) {
			this.birthdate = new Date(time);
		}
		if ((time = in.readLong()) != 0) {
			this.lastTestCheck = new Date(time);
		}
		int pictureNumberOfBytes = in.readInt();
		// The bytes follow only when the count is positive, so an empty picture comes back as
		// null.
		if (pictureNumberOfBytes > 0) {
			this.picture = new byte[pictureNumberOfBytes];
			in.readByteArray(picture);
		}
		// A list that was never loaded comes back null, so the body-part DAO can still load it.
		this.profileBodyParts = in.createTypedArrayList(ProfileBodyPart.CREATOR);
		this.molexploreUser = in.readParcelable(MolexploreUser.class.getClassLoader());
		this.userId = in.readLong();
		this.userId = this.userId == -1 ? null : this.userId;
		// Kept as a value, since -1 is the id a null test info leaves.
		this.profileTestInfoId = (Long) in.readValue(Long.class.getClassLoader());
	}

	@Override protected void fillParcel(Parcel dest, int flags) {
		dest.writeLong(this.id == null ? -1 : this.id);
		dest.writeString(this.name);
		dest.writeString(this.lastname == null ? "" : this.lastname);
		// gender is dereferenced here, so it must be non-null before parcelling.
		dest.writeInt(this.gender.getValue());
		dest.writeString(this.userName);
		dest.writeString(this.email == null ? "" : this.email);
		// Null dates are sent as 0, matching the checks in fillAttrs.
		dest.writeLong(this.birthdate == null ? 0 : this.birthdate.getTime());
		dest.writeLong(this.lastTestCheck != null ? this.lastTestCheck.getTime() : 0);
		dest.writeInt(this.picture == null ? 0 : this.picture.length);
		// The byte array is only read back when its length is positive
		if (this.picture != null && this.picture.length > 0) {
			dest.writeByteArray(this.picture);
		}
		dest.writeTypedList(this.profileBodyParts);
		dest.writeParcelable(this.molexploreUser, flags);
		dest.writeLong(this.userId == null ? -1 : this.userId);
		// writeValue keeps the Long boxed, so a null id survives the trip, unlike the -1 scheme
		// used for the other ids.
		dest.writeValue(this.profileTestInfoId);
	}

	public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
		@Override
		public Profile createFromParcel(Parcel in) {
			return new Profile(in);
		}

		@Override
		public Profile[] newArray(int size) {
			return new Profile[size];
		}
	};

	/**
	 * Jackson uses the public getters, so the lazy getters run during serialization and may hit
	 * their DAOs; write errors surface as IOException.
	 */
	public String toJSON() throws IOException {
		ObjectMapper mapper = new ObjectMapper();
		mapper.enable(SerializationFeature.INDENT_OUTPUT);
		return mapper.writeValueAsString(this);
	}
}
