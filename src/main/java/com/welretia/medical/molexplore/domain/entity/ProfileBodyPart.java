/*
 * Keeps one link between a profile and a body part by their ids, and caches the profile, body
 * part, dots and zone images that belong to that link. Each cached value is loaded through its DAO
 * the first time its getter finds it null, but only once that DAO has been set. The forceUpdate
 * methods clear a cache and run the matching getter again. Ids, dots, zone images and the body
 * part go through a Parcel in a fixed order; the profile and the DAOs do not.
 */
package com.welretia.medical.molexplore.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welretia.medical.molexplore.domain.dao.BodyPartDao;
import com.welretia.medical.molexplore.domain.dao.DotDao;
import com.welretia.medical.molexplore.domain.dao.ProfileDao;
import com.welretia.medical.molexplore.domain.dao.ZoneImageDao;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ProfileBodyPart extends AbstractAuditableEntity {
    
    private Long id;
    private Long profileId;
    private Long bodyPartId;
    
    private Profile profile;
    private BodyPart bodyPart;
    private List<Dot> dots;
    private List<ZoneImage> zoneImages;
    private int dotsQuantity;
    
    /**
     * No DAO is parcelled or compared, so an unparcelled copy loads nothing until its DAOs are set
     * again.
     */
    private ProfileDao profileDao;
    private BodyPartDao bodyPartDao;
    private DotDao dotDao;
    private ZoneImageDao zoneImageDao;
    
    public ProfileBodyPart() {
        this(null, null, null);
    }

    public ProfileBodyPart(Parcel source) {
        super(source);
    }
    
    public ProfileBodyPart(Long id, Long profileId, Long bodyPartId) {
        super(null);
        this.id = id;
        this.profileId = profileId;
        this.bodyPartId = bodyPartId;
    }
    
    /**
     * Calls getDots first, so with a DotDao set this can load the list. A loaded list of 3 dots
     * returns 3, whatever value setDotsQuantity stored; the stored value counts only while dots is
     * null.
     */
    public int getDotsQuantity() {
        if (getDots() != null) {
            return dots.size();
        }
        return dotsQuantity;
    }
    
    public void setDotsQuantity(int dotsQuantity) {
        this.dotsQuantity = dotsQuantity;
    }
    
    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }
    
    public Long getProfileId() {
        return profileId;
    }

    public void setProfileId(Long profileId) {
        this.profileId = profileId;
        if(this.profile != null) {
            this.profile.getId();
        }
    }

    /**
     * With no ProfileDao set, this drops the cached profile and returns null.
     */
    public Profile forceUpdateProfile() {
        this.profile = null;
        return getProfile();
    }
    
    public Long getBodyPartId() {
        return bodyPartId;
    }

    public void setBodyPartId(Long bodyPartId) {
        this.bodyPartId = bodyPartId;
        if(this.bodyPart != null && this.bodyPart.getId() != bodyPartId) {
            this.bodyPart = null;
        }
    }
    
    /**
     * A null result is not cached, so the DAO is asked again on the next call.
     */
    public Profile getProfile() {
        if(this.profile==null && this.profileDao!=null) {
            this.profile = this.profileDao.get(profileId);
        }
        return this.profile;
    }

    /**
     * profile must not be null, since its id is copied into profileId to keep the two in step.
     */
    public void setProfile(Profile profile) {
        this.profile = profile;
        this.profileId = profile.getId();
    }

    public BodyPart getBodyPart() {
        if(bodyPart == null && this.bodyPartDao!=null) {
            this.bodyPart = this.bodyPartDao.get(bodyPartId);
        }
        return bodyPart;
    }

    public BodyPart forceUpdateBodyPart() {
        this.bodyPart = null;
        return getBodyPart();
    }

    public void setBodyPart(BodyPart bodyPart) {
        this.bodyPart = bodyPart;
        this.bodyPartId = bodyPart.getId();
    }

    /**
     * Looks dots up by this object's own id, not by profileId or bodyPartId, so id must be set for
     * the lookup to match.
     */
    public List<Dot> getDots() {
        if(dots==null && dotDao != null) {
            this.dots = dotDao.findDotsWithProfileBodyPartId(this.id);
        }
        return dots;
    }
    
    public List<Dot> forceUpdateDots() {
        this.dots = null;
        return getDots();
    }
    
    /**
     * Builds a fresh List<Image> on each call, so adding to or removing from it leaves the cache
     * untouched. With no cached list and no ZoneImageDao, it returns an empty list rather than
     * null.
     */
    public List<Image> getZoneImages() {
        if(this.zoneImages == null && this.zoneImageDao != null) {
            this.zoneImages = zoneImageDao.findAllWithProfileBodyPartId(this.id);
        }
        List<Image> imgs = new ArrayList<Image>();
        for(ZoneImage img: this.zoneImages == null ? new ArrayList<ZoneImage>() : this.zoneImages) {
            imgs.add(img);
        }
        return imgs;
    }
    
    public List<Image> forceUpdateZoneImages() {
        this.zoneImages = null;
        return getZoneImages();
    }

    public void set_ProfileDao(ProfileDao profileDao) {
        this.profileDao = profileDao;
    }

    public void set_BodyPartDao(BodyPartDao bodyPartDao) {
        this.bodyPartDao = bodyPartDao;
    }
    
    public void set_DotDao(DotDao dotDao) {
        this.dotDao = dotDao;
    }
    
    public void set_ZoneImageDao(ZoneImageDao zoneImageDao) {
        this.zoneImageDao = zoneImageDao;
    }

    @Override
    public boolean equals(Object obj) {
        // Relations and DAOs are left out, so two links with the same ids and stored dotsQuantity
        // compare equal whether or not their lists are loaded. The dotsQuantity field is compared,
        // not getDotsQuantity.
        String[] excludelist = {"profile", "bodyPart", "dots", "bodyPartDao", "profileDao", "dotDao", "zoneImages", "zoneImageDao"};
        return EqualsBuilder.reflectionEquals(this, obj, excludelist);
    }
    
    @Override
    public int hashCode() {
      // Uses the same exclusions as equals, so equal objects hash alike.
      String[] excludelist = {"profile", "bodyPart", "dots", "bodyPartDao", "profileDao", "dotDao", "zoneImages", "zoneImageDao"};
      return HashCodeBuilder.reflectionHashCode(this, excludelist);
    }

    @Override
    protected void fillAttrs(Parcel source) {
        this.id = source.readLong();
        // An id really stored as -1 also comes back as null, since -1 is the null marker.
        this.id = this.id == -1 ? null : this.id;
        this.profileId = source.readLong();
        this.profileId = this.profileId == -1 ? null : this.profileId;
        this.bodyPartId = source.readLong();
        this.bodyPartId = this.bodyPartId == -1 ? null : this.bodyPartId;
        
        // Lists that were never loaded come back null, so the DAOs can still load them.
        this.dots = source.createTypedArrayList(Dot.CREATOR);
        this.zoneImages = source.createTypedArrayList(ZoneImage.CREATOR);
        // The profile is not in the parcel, so after unparcelling getProfile needs a ProfileDao to
        // return it.
        this.bodyPart = source.readParcelable(BodyPart.class.getClassLoader());
    }

    @Override
    protected void fillParcel(Parcel dest, int flags) {
        // Write order is the contract fillAttrs reads back. Null ids go out as -1 because a Parcel
        // long has no null.
        dest.writeLong(this.id == null ? -1 : this.id);
        dest.writeLong(this.profileId == null ? -1 : this.profileId);
        dest.writeLong(this.bodyPartId == null ? -1 : this.bodyPartId);
        
        // Writes the fields, not the getters, so nothing is lazily loaded here.
        dest.writeTypedList(this.dots);
        dest.writeTypedList(this.zoneImages);
        dest.writeParcelable(bodyPart, flags);
    }
    
    /*
     * JSON Conversion
     */
    public String toJSON() throws IOException {
        // Jackson's defaults serialize through public getters, so with DAOs set this can load the
        // profile, body part, dots and images while writing them.
        ObjectMapper mapper = new ObjectMapper();
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        return mapper.writeValueAsString(this);
    }

    /**
     * Android builds instances from a Parcel through this static field; createFromParcel hands the
     * parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<ProfileBodyPart> CREATOR = 
            new Parcelable.Creator<ProfileBodyPart>() {
                @Override
                public ProfileBodyPart createFromParcel(Parcel source) {
                    return new ProfileBodyPart(source);
                }
    
                @Override
                public ProfileBodyPart[] newArray(int size) {
                    return new ProfileBodyPart[size];
                }
    };

    /**
     * Replaces the cache directly; passing null lets the next getZoneImages reload through the
     * DAO.
     */
    public void setZoneImages(List<ZoneImage> zoneImages) {
        this.zoneImages = zoneImages;
    }

    /**
     * A non-null list also overrides the stored dotsQuantity, since getDotsQuantity then returns
     * its size.
     */
    public void setDots(List<Dot> dots) {
        this.dots = dots;
    }
}
