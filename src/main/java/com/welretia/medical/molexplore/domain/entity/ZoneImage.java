/*
 * Extends Image with a link to one ProfileBodyPart, held both as an id and as a cached object that
 * is loaded through a ProfileBodyPartDao when first asked for. The two extra fields are added to
 * Image's parcel by fillImageParcel and read back in the same order by fillImageAttrs. Comparison
 * ignores the cached link and the DAO.
 */
package com.welretia.medical.molexplore.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welretia.medical.molexplore.domain.dao.ProfileBodyPartDao;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ZoneImage extends Image {

    private ProfileBodyPart profileBodyPart;
    private ProfileBodyPartDao profileBodyPartDao;
    private Long profileBodyPartId;
    
    public ZoneImage() {
        super();
    }
    
    public ProfileBodyPart getProfileBodyPart() {
        // The result is cached only when it is non-null; with no DAO set, this returns whatever
        // was cached, possibly null.
        if(this.profileBodyPart==null && this.profileBodyPartDao!=null) {
            this.profileBodyPart = this.profileBodyPartDao.get(profileBodyPartId);
        }
        return this.profileBodyPart;
    }

    /**
     * Without a DAO, this just drops the cached link and returns null.
     */
    public ProfileBodyPart forceUpdateProfileBodyPart() {
        this.profileBodyPart = null;
        return getProfileBodyPart();
    }

    /**
     * profileBodyPart must not be null, since its id becomes profileBodyPartId.
     */
    public void setProfileBodyPart(ProfileBodyPart profileBodyPart) {
        this.profileBodyPart = profileBodyPart;
        this.profileBodyPartId = profileBodyPart.getId();
    }

    public Long getProfileBodyPartId() {
        return profileBodyPartId;
    }

    public void setProfileBodyPartId(Long profileBodyPartId) {
        this.profileBodyPartId = profileBodyPartId;
        if(this.profileBodyPart != null && this.profileBodyPart.getId() != profileBodyPartId) {
            this.profileBodyPart = null;
        }
    }

    public void set_ProfileBodyPartDao(ProfileBodyPartDao profileBodyPartDao) {
        this.profileBodyPartDao = profileBodyPartDao;
    }
    
    @Override
    public boolean equals(Object obj) {
        // Leaves out the cached link and the DAO, so the comparison uses profileBodyPartId and the
        // fields inherited from Image.
        String[] excludelist = {"profileBodyPart", "profileBodyPartDao"};
        return EqualsBuilder.reflectionEquals(this, obj, excludelist);
    }
    
    @Override
    public int hashCode() {
      String[] excludelist = {"profileBodyPart", "profileBodyPartDao"};
      return HashCodeBuilder.reflectionHashCode(this, excludelist);
    }
    
    @Override
    protected void fillImageAttrs(Parcel source) {
        this.profileBodyPartId = source.readLong();
        // An id stored as -1 comes back as null, since -1 is the null marker that fillImageParcel
        // writes.
        this.profileBodyPartId = this.profileBodyPartId == -1 ? null : this.profileBodyPartId;
        this.profileBodyPart = source.readParcelable(ProfileBodyPart.class.getClassLoader());
    }

    @Override
    protected void fillImageParcel(Parcel dest, int flags) {
        // The id and then the cached link are written in the order fillImageAttrs reads them. The
        // DAO is not written, so it must be set again after unparcelling.
        dest.writeLong(this.profileBodyPartId == null ? -1 : this.profileBodyPartId);
        dest.writeParcelable(profileBodyPart, flags);
    }
    
    /*
     * JSON Conversion
     */
    public String toJSON() throws IOException {
        // Serializes through public getters, so with a DAO set getProfileBodyPart may load the
        // link while writing.
        ObjectMapper mapper = new ObjectMapper();
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        return mapper.writeValueAsString(this);
    }
    
    public static final Parcelable.Creator<ZoneImage> CREATOR = 
            new Parcelable.Creator<ZoneImage>() {
                @Override
                public ZoneImage createFromParcel(Parcel source) {
                    return new ZoneImage(source);
                }
    
                @Override
                public ZoneImage[] newArray(int size) {
                    return new ZoneImage[size];
                }
    };

    public ZoneImage(Parcel source) {
        super(source);
    }
}
