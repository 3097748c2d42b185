package com.welretia.medical.molexplore.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welretia.medical.molexplore.domain.types.StateType;

import java.util.Date;

/**
 * Base for auditable entities. Subclasses parcel their own fields first through fillParcel and
 * fillAttrs, then this class handles the shared audit fields in a fixed order.
 */
public abstract class AbstractAuditableEntity implements AuditableEntity, Parcelable {

    protected Date dateCreated;

    protected Date dateModified;

    protected Date dateDeleted;

    protected  StateType state;

    protected Integer dirty;

    protected  Long remoteId;


    /**
     * Passing null skips all reading, which the subclasses' plain constructors rely on. fillAttrs
     * runs here, before subclass field initializers, so subclass fields it sets must have no
     * initializers or they would be overwritten.
     */
    protected AbstractAuditableEntity(Parcel in) {
        if ( in != null ) {

            this.fillAttrs(in);

            // Reads must follow the exact order used in writeToParcel.
            this.dateCreated = new Date(in.readLong());
            long longHelper = in.readLong();

            // -1 marks a null date. For example, a null dateModified is written as -1 and read
            // back as null.
            if (longHelper != -1) {
                this.dateModified = new Date(longHelper);
            }

            longHelper = in.readLong();

            if (longHelper != -1) {
                this.dateDeleted = new Date(longHelper);
            }

            this.state = StateType.getState(in.readString());

            this.dirty = in.readInt();

            this.remoteId = in.readLong();
        }
    }

    /**
     * Method to fill general attributes from parcel.
     *
     * @param in the Parcel
     */
    protected abstract void fillAttrs(Parcel in);

    /**
     * Method to fill general attributes to parcel.
     *
     * @param dest the Parcel
     * @param flags the flags
     */
    protected abstract void fillParcel(Parcel dest, int flags);

    /**
     * Gets the date when entity was created.
     *
     * @return the date
     */
    @Override
    public Date getDateCreated() {
        return dateCreated;
    }

    /**
     * Sets the date when entity were created.
     *
     * @param dateCreated the date
     */
    @Override
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * Gets the date when entity was modified.
     *
     * @return the date
     */
    @Override
    public Date getDateModified() {
        return dateModified;
    }

    /**
     * Sets the date when entity were modified.
     *
     * @param dateModified the date
     */
    @Override
    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    /**
     * Gets the date when entity was deleted.
     *
     * @return the date
     */
    @Override
    public Date getDateDeleted() {
        return dateDeleted;
    }

    /**
     * Sets the date when entity were deleted.
     *
     * @param dateDeleted the date
     */
    @Override
    public void setDateDeleted(Date dateDeleted) {
        this.dateDeleted = dateDeleted;
    }

    @Override
    public StateType getState() {
        return state;
    }

    @Override
    public void setState(StateType state) {
        this.state = state;
    }

    @Override
    public Integer getDirty() {
        return dirty;
    }

    @Override
    public void setDirty(Integer dirty) {
        this.dirty = dirty;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        this.fillParcel(dest, flags);

        dest.writeLong(dateCreated == null ? -1 : dateCreated.getTime());
        dest.writeLong(dateModified == null ? -1 : dateModified.getTime());
        dest.writeLong(dateDeleted == null ? -1 : dateDeleted.getTime());
        dest.writeString(state == null ? null : state.getValue());
        // A null dirty flag travels as 1 and a null remote id as -1. Both come back as those
        // values, not as null.
        dest.writeInt(dirty == null ? 1 : dirty);
        dest.writeLong(remoteId == null ? -1 : remoteId);
    }

    @Override
    public Long getRemoteId() {
        return remoteId;
    }

    @Override
    public void setRemoteId(Long remoteId) {
        this.remoteId = remoteId;
    }

}
