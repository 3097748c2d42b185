/*
 * Represents a body part with an orientation, and lazily holds the ProfileBodyPart rows that refer
 * to it by id. getProfileBodyParts fetches them once through the ProfileBodyPartDao set by
 * set_ProfileBodyPartDao and caches the list until forceUpdateProfileBodyParts clears it.
 * Parcelling writes the id, the two type values and the cached list ahead of the audit fields of
 * AbstractAuditableEntity, and fillAttrs reads them back in that order. Equality and hash codes
 * ignore both the list and the DAO.
 */
package com.welretia.medical.molexplore.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welretia.medical.molexplore.domain.dao.ProfileBodyPartDao;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class BodyPart extends AbstractAuditableEntity {

    private Long id;

    /**
     * Body part
     */
    private BodyPartType bodyPart;

    /**
     * Orientation
     */
    private OrientationType orientation;

    /**
     * List of related profile body parts
     */
    private List<ProfileBodyPart> profileBodyParts;

    /**
     * Without it the list stays as whatever was set or unparcelled, which may be null.
     */
    private ProfileBodyPartDao profileBodyPartDao;

    ////////////////////////////// Getters and setters //////////////////////////////

    public BodyPart() {
        this(null, null, null);
    }

    /**
     * Creates an instance of this BodyPart entity.
     *
     * @param id          the id
     * @param bodyPart    the body part
     * @param orientation the orientation
     */
    public BodyPart(Long id, BodyPartType bodyPart, OrientationType orientation) {
        super(null);
        this.id = id;
        this.bodyPart = bodyPart;
        this.orientation = orientation;
    }

    /**
     * fillAttrs runs inside the base constructor. These fields have no initializers, so the values
     * it reads survive after super returns.
     */
    public BodyPart(Parcel in) {
        super(in);
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public BodyPartType getBodyPart() {
        return bodyPart;
    }

    public void setBodyPart(BodyPartType bodyPart) {
        this.bodyPart = bodyPart;
    }

    public OrientationType getOrientation() {
        return orientation;
    }

    public void setOrientation(OrientationType orientation) {
        this.orientation = orientation;
    }

    /**
     * The query uses this.id, so the id must be set before the first call. A null id is passed on
     * to the DAO unchanged.
     */
    public List<ProfileBodyPart> getProfileBodyParts() {

        if (this.profileBodyParts == null && profileBodyPartDao != null) {
            this.profileBodyParts = profileBodyPartDao.findAllProfileBodyPartsWithBodyPartId(this
                    .id);
        }

        return profileBodyParts;
    }

    public List<ProfileBodyPart> forceUpdateProfileBodyParts() {
        this.profileBodyParts = null;

        return this.getProfileBodyParts();
    }

    public void set_ProfileBodyPartDao(ProfileBodyPartDao profileBodyPartDao) {
        this.profileBodyPartDao = profileBodyPartDao;
    }

    ////////////////////////////// Equals, hashCode, toString //////////////////////////////

    @Override
    public int hashCode() {
        // Reflection covers the remaining fields, including the inherited audit fields. A body
        // part therefore hashes the same whether or not its list is loaded.
        return HashCodeBuilder.reflectionHashCode(this, new String[]{"profileBodyParts",
                "profileBodyPartDao"});
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj, new String[]{"profileBodyParts",
                "profileBodyPartDao"});
    }

    /**
     * Method to fill general attributes from parcel.
     *
     * @param in the Parcel
     */
    @Override
    protected void fillAttrs(Parcel in) {

        // -1 is the marker fillParcel writes for a null id.
        this.id = in.readLong();
        this.id = this.id == -1 ? null : this.id;
        this.bodyPart = BodyPartType.getBodyPart(in.readInt());
        this.orientation = OrientationType.getOrientation(in.readInt());
        // The list is written from the field, not through the getter. A list that was never loaded
        // therefore comes back null and can still be fetched later once a DAO is set.
        this.profileBodyParts = in.createTypedArrayList(ProfileBodyPart.CREATOR);

    }

    /**
     * Method to fill general attributes to parcel.
     *
     * @param dest  the Parcel
     * @param flags the flags
     */
    @Override
    protected void fillParcel(Parcel dest, int flags) {

        dest.writeLong(this.id == null ? -1 : this.id);
        // bodyPart and orientation must be non-null. Each travels as its int value for the
        // matching getBodyPart or getOrientation lookup.
        dest.writeInt(this.bodyPart.getValue());
        dest.writeInt(this.orientation.getValue());
        dest.writeTypedList(this.profileBodyParts);

    }

    ////////////////////////////// Parcelable objects fields //////////////////////////////

    public static final Parcelable.Creator<BodyPart> CREATOR = new Parcelable.Creator<BodyPart>() {

        @Override
        public BodyPart createFromParcel(Parcel source) {
            return new BodyPart(source);
        }

        @Override
        public BodyPart[] newArray(int size) {
            return new BodyPart[size];
        }
    };

    /**
     * Serializing through Jackson calls getProfileBodyParts, which can trigger the DAO query if
     * the list is not yet loaded.
     */
    public String toJSON() throws IOException{
        ObjectMapper mapper = new ObjectMapper();
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        return mapper.writeValueAsString(this);
    }
}
