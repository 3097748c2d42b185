/*
 * Holds a profile id, a done marker and a set of nullable Integer values, plus a profile object
 * cached after it is first loaded through a ProfileDao. Values are filled either all at once by
 * the long constructor or one by one through setters. Every field except the DAO is written to a
 * Parcel in a fixed order and read back in that order. equals and hashCode ignore the profile and
 * the DAO, so comparison rests on the ids and stored values.
 */
package com.welretia.medical.molexplore.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welretia.medical.molexplore.domain.dao.ProfileDao;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ProfileTestInfo extends AbstractAuditableEntity {

    /**
     * Each value is a boxed Integer, so an unset value stays null, and writeValue and readValue
     * carry that null through a Parcel.
     */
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
     * Argument order differs from field order: shadowColor comes twelfth, after normalSunTanning,
     * and profileId and testDone close the list. Callers must follow this signature, not the field
     * layout. No profile object is set here; getProfile loads it later once a DAO is given.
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

    /**
     * Leaves the id, profileId and every value null until setters fill them.
     */
    public ProfileTestInfo() {
        super(null);
    }

    /**
     * Read order must mirror fillParcel field by field: id, eleven colour and tanning values in
     * declared order, profileId, testDone, then the profile. A -1 id or profileId comes back as
     * null, and a null answer stays null.
     */
    @Override
    protected void fillAttrs(Parcel source) {
        this.id = source.readLong();
        this.id = this.id == -1 ? null : this.id;
        this.skinColor = (Integer) source.readValue(Integer.class.getClassLoader());
        this.lipsColor = (Integer) source.readValue(Integer.class.getClassLoader());
        this.eyebrowsColor = (Integer) source.readValue(Integer.class.getClassLoader());
        this.hairColor = (Integer) source.readValue(Integer.class.getClassLoader());
        this.eyesColor = (Integer) source.readValue(Integer.class.getClassLoader());
        this.molesQuantity = (Integer) source.readValue(Integer.class.getClassLoader());
        this.fatherSkinColor = (Integer) source.readValue(Integer.class.getClassLoader());
        this.motherSkinColor = (Integer) source.readValue(Integer.class.getClassLoader());
        this.sunTanningOneHour = (Integer) source.readValue(Integer.class.getClassLoader());
        this.normalSunTanning = (Integer) source.readValue(Integer.class.getClassLoader());
        this.shadowColor = (Integer) source.readValue(Integer.class.getClassLoader());
        this.profileId = source.readLong();
        this.profileId = this.profileId == -1 ? null : this.profileId;
        this.testDone = (Integer) source.readValue(Integer.class.getClassLoader());
        this.profile = source.readParcelable(Profile.class.getClassLoader());
    }

    @Override
    protected void fillParcel(Parcel dest, int flags) {
        // writeLong has no null, so ids use -1 as the marker, and an id really equal to -1 returns
        // as null. The Integers go through writeValue, which records a null as well as a value.
        dest.writeLong(this.id == null ? -1 : this.id);
        dest.writeValue(this.skinColor);
        dest.writeValue(this.lipsColor);
        dest.writeValue(this.eyebrowsColor);
        dest.writeValue(this.hairColor);
        dest.writeValue(this.eyesColor);
        dest.writeValue(this.molesQuantity);
        dest.writeValue(this.fatherSkinColor);
        dest.writeValue(this.motherSkinColor);
        dest.writeValue(this.sunTanningOneHour);
        dest.writeValue(this.normalSunTanning);
        dest.writeValue(this.shadowColor);
        dest.writeLong(this.profileId == null ? -1 : this.profileId);
        dest.writeValue(this.testDone);
        // Writes the cached field, not getProfile, so a profile that was never loaded is sent as
        // null and nothing is fetched here. A loaded profile is written in full inside this
        // parcel.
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

    /**
     * Unlike setProfile, this leaves a cached profile in place, so getProfile keeps returning it
     * until setProfile replaces it.
     */
    public void setProfileId(Long profileId) {
        this.profileId = profileId;
    }

    /**
     * Loads once by profileId when the cache is empty and a DAO is set. A null result is not
     * cached, so the DAO is asked again on the next call.
     */
    public Profile getProfile() {
        if (this.profile == null && this.profileDao != null) {
            this.profile = this.profileDao.get(profileId);
        }
        return this.profile;
    }

    /**
     * profile must not be null: its id is copied so that profileId and profile agree.
     */
    public void setProfile(Profile profile) {
        this.profile = profile;
        this.profileId = profile.getId();
    }

    public ProfileDao getProfileDao() {
        return profileDao;
    }

    /**
     * The DAO is neither parcelled nor compared, so after unparcelling it must be set again before
     * getProfile can load a profile that was not sent.
     */
    public void setProfileDao(ProfileDao profileDao) {
        this.profileDao = profileDao;
    }

    public Integer getShadowColor() {
        return this.shadowColor;
    }

    public void setShadowColor(Integer shadowColor) {
        this.shadowColor = shadowColor;
    }

    @Override
    public boolean equals(Object obj) {
        // With profile and profileDao left out, two instances with the same ids and values are
        // equal even when only one has its profile loaded.
        String[] excludelist = { "profile", "profileDao" };
        return EqualsBuilder.reflectionEquals(this, obj, excludelist);
    }

    @Override
    public int hashCode() {
        // Uses the same exclusions as equals, so equal instances share a hash.
        String[] excludelist = { "profile", "profileDao" };
        return HashCodeBuilder.reflectionHashCode(this, excludelist);
    }

    /*
     * JSON Conversion
     */
    public String toJSON() throws IOException {
        // Jackson's defaults serialize through public getters, so getProfile may load the profile
        // from the DAO while writing.
        ObjectMapper mapper = new ObjectMapper();
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        return mapper.writeValueAsString(this);
    }

    /**
     * Protected, so outside code builds instances from a Parcel through CREATOR.
     */
    protected ProfileTestInfo(Parcel in) {
        super(in);
    }

    /**
     * Static factory that Parcelable requires; each createFromParcel call hands the parcel to the
     * protected constructor.
     */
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
