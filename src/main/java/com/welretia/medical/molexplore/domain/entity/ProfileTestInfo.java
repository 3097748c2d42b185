package com.welretia.medical.molexplore.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welretia.medical.molexplore.domain.dao.ProfileDao;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Holds one profile's test answers as Integer codes. Every field may be null until it is set.
 */
public class ProfileTestInfo extends AbstractAuditableEntity {

    private Integer shadowColor;
    private Long id;
    private Integer skinColor;
    private Integer lipsColor;
    private Integer eyebrowsColor;
    private Integer hairColor;
    private Integer eyesColor;
    private Integer molesQuantity;
    private Integer fatherSkinColor;
    private Integer motherSkinColor;
    private Integer sunTanningOneHour;
    private Integer normalSunTanning;
    private Long profileId;
    private Profile profile;
    private Integer testDone;

    private ProfileDao profileDao;

    /**
     * In this parameter list shadowColor comes after normalSunTanning, even though it is declared
     * first among the fields. Callers must pass arguments in this order.
     */
    public ProfileTestInfo(Long id, Integer skinColor, Integer lipsColor, Integer eyebrowsColor, Integer hairColor, Integer eyesColor, 
            Integer molesQuantity, Integer fatherSkinColor, Integer motherSkinColor, Integer sunTanningOneHour,
            Integer normalSunTanning, Integer shadowColor, Long profileId, Integer testDone) {
        super(null);
        this.id = id;
        this.skinColor = skinColor;
        this.lipsColor = lipsColor;
        this.eyebrowsColor = eyebrowsColor;
        this.hairColor = hairColor;
        this.eyesColor = eyesColor;
        this.molesQuantity = molesQuantity;
        this.fatherSkinColor = fatherSkinColor;
        this.motherSkinColor = motherSkinColor;
        this.sunTanningOneHour = sunTanningOneHour;
        this.normalSunTanning = normalSunTanning;
        this.shadowColor = shadowColor;
        this.profileId = profileId;
        this.testDone = testDone;
    }

    public ProfileTestInfo() {
        super(null);
    }

    /**
     * Read order must mirror fillParcel field by field: id, eleven colour and tanning ints in
     * declared order, profileId, testDone, then the profile. A -1 profileId comes back as null.
     */
    @Override
    protected void fillAttrs(Parcel source) {
        this.id = source.readLong();
        this.skinColor = source.readInt();
        this.lipsColor = source.readInt();
        this.eyebrowsColor = source.readInt();
        this.hairColor = source.readInt();
        this.eyesColor = source.readInt();
        this.molesQuantity = source.readInt();
        this.fatherSkinColor = source.readInt();
        this.motherSkinColor = source.readInt();
        this.sunTanningOneHour = source.readInt();
        this.normalSunTanning = source.readInt();
        this.shadowColor = source.readInt();
        this.profileId = source.readLong();
        this.profileId = this.profileId == -1 ? null : this.profileId;
        this.testDone = source.readInt();
        this.profile = source.readParcelable(Profile.class.getClassLoader());
    }

    /**
     * Write order is the contract fillAttrs reads back. Adding a field means adding it at the same
     * position in both methods.
     */
    @Override
    protected void fillParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.skinColor);
        dest.writeInt(this.lipsColor);
        dest.writeInt(this.eyebrowsColor);
        dest.writeInt(this.hairColor);
        dest.writeInt(this.eyesColor);
        dest.writeInt(this.molesQuantity);
        dest.writeInt(this.fatherSkinColor);
        dest.writeInt(this.motherSkinColor);
        dest.writeInt(this.sunTanningOneHour);
        dest.writeInt(this.normalSunTanning);
        dest.writeInt(this.shadowColor);
        dest.writeLong(this.profileId);
        dest.writeInt(this.testDone);
        dest.writeParcelable(this.profile, flags);
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSkinColor() {
        return this.skinColor;
    }

    public void setSkinColor(Integer skinColor) {
        this.skinColor = skinColor;
    }

    public Integer getLipsColor() {
        return this.lipsColor;
    }

    public void setLipsColor(Integer lipsColor) {
        this.lipsColor = lipsColor;
    }

    public Integer getEyebrowsColor() {
        return eyebrowsColor;
    }

    public void setEyebrowsColor(Integer eyebrowsColor) {
        this.eyebrowsColor = eyebrowsColor;
    }

    public Integer getHairColor() {
        return hairColor;
    }

    public void setHairColor(Integer hairColor) {
        this.hairColor = hairColor;
    }

    public Integer getEyesColor() {
        return eyesColor;
    }

    public void setEyesColor(Integer eyesColor) {
        this.eyesColor = eyesColor;
    }

    public Integer getMolesQuantity() {
        return this.molesQuantity;
    }

    public void setMolesQuantity(Integer molesQuantity) {
        this.molesQuantity = molesQuantity;
    }

    public Integer getFatherSkinColor() {
        return this.fatherSkinColor;
    }

    public Integer getTestDone() {
        return this.testDone;
    }

    public void setTestDone(Integer testDone) {
        this.testDone = testDone;
    }

    public void setFatherSkinColor(Integer fatherSkinColor) {
        this.fatherSkinColor = fatherSkinColor;
    }

    public Integer getMotherSkinColor() {
        return this.motherSkinColor;
    }

    public void setMotherSkinColor(Integer motherSkinColor) {
        this.motherSkinColor = motherSkinColor;
    }

    public Integer getSunTanningOneHour() {
        return this.sunTanningOneHour;
    }

    public void setSunTanningOneHour(Integer sunTanningOneHour) {
        this.sunTanningOneHour = sunTanningOneHour;
    }

    public Integer getNormalSunTanning() {
        return this.normalSunTanning;
    }

    public void setNormalSunTanning(Integer normalSunTanning) {
        this.normalSunTanning = normalSunTanning;
    }

    public Long getProfileId() {
        return this.profileId;
    }

    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }

    /**
     * Loads the profile once through ProfileDao by profileId and caches it. It stays null when no
     * DAO is set.
     */
    public Profile getProfile() {
        if (this.profile == null && this.profileDao != null) {
            this.profile = this.profileDao.get(profileId);
        }
        return this.profile;
    }

    /**
     * Keeps profileId in step with the object. A null profile is not accepted here.
     */
    public void setProfile(Profile profile) {
        this.profile = profile;
        this.profileId = profile.getId();
    }

    public ProfileDao getProfileDao() {
        return profileDao;
    }

    public void setProfileDao(ProfileDao profileDao) {
        this.profileDao = profileDao;
    }

    public Integer getShadowColor() {
        return this.shadowColor;
    }

    public void setShadowColor(Integer shadowColor) {
        this.shadowColor = shadowColor;
    }

    /**
     * The profile and the DAO are excluded, so two records with equal ids and answers are equal.
     * hashCode must use the same list.
     */
    @Override
    public boolean equals(Object obj) {
        String[] excludelist = { "profile", "profileDao" };
        return EqualsBuilder.reflectionEquals(this, obj, excludelist);
    }

    @Override
    public int hashCode() {
        String[] excludelist = { "profile", "profileDao" };
        return HashCodeBuilder.reflectionHashCode(this, excludelist);
    }

    /*
     * JSON Conversion
     */
    public String toJSON() throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        String json = mapper.writeValueAsString(this);
        return json;
    }

    /**
     * Used by CREATOR to rebuild an instance from a Parcel.
     */
    protected ProfileTestInfo(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ProfileTestInfo> CREATOR = new Parcelable.Creator<ProfileTestInfo>() {
        @Override
        public ProfileTestInfo createFromParcel(Parcel source) {
            return new ProfileTestInfo(source);
        }

        @Override
        public ProfileTestInfo[] newArray(int size) {
            return new ProfileTestInfo[size];
        }
    };

}
