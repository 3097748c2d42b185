/*
 * Holds an alarm with an optional event id, a start date, a frequency and a link to one Dot, plus
 * the audit fields inherited from AbstractAuditableEntity. The Dot is kept both as dotId and as a
 * cached object that getDot loads through the DotDao passed to set_DotDao. For Parcelable, the
 * base constructor calls fillAttrs and writeToParcel calls fillParcel before the audit fields, so
 * both methods must handle the same fields in the same order. Alarms sort by initDate, with later
 * dates first.
 */
package com.welretia.medical.molexplore.domain.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.welretia.medical.molexplore.domain.dao.DotDao;
import com.welretia.medical.molexplore.domain.types.FrequencyType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Alarm extends AbstractAuditableEntity implements Comparable {

    private Long id;

    private Long eventID;

    private Date initDate;

    private FrequencyType frequencyType;

    private Dot dot;

    private Long dotId;

    /**
     * Not part of equals, hashCode or the parcel. Without it getDot cannot load and returns only a
     * Dot set earlier.
     */
    private DotDao dotDao;

    //////////////////////////////// Constructors, getters and setters ////////////////////////////////

    public Alarm(){
        this(null,null,null);
    }

    public Alarm(Long id, Date initDate, FrequencyType frequencyType){
        super(null);
        this.id=id;
        this.initDate = initDate;
        this.frequencyType=frequencyType;
    }

    /**
     * Runs fillAttrs through the base constructor. Alarm's fields have no initializers, so the
     * values read there are not reset after super returns; adding an initializer to one of them
     * would overwrite the parcel value.
     */
    public Alarm(Parcel in) {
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

    public Long getEventID() {
        return eventID;
    }

    public void setEventID(Long eventID) {
        this.eventID = eventID;
    }

    public Date getInitDate() {
        return initDate;
    }

    public void setInitDate(Date initDate) {
        this.initDate = initDate;
    }

    public FrequencyType getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(FrequencyType frequencyType) {
        this.frequencyType = frequencyType;
    }

    /**
     * Loads the Dot once by dotId and caches it. Later calls return the cached object until
     * forceUpdateDot clears it.
     */
    public Dot getDot() {

        if (dot == null && dotDao != null) {
            dot = dotDao.get(dotId);
        }

        return this.dot;
    }

    public Dot forceUpdateDot() {
        this.dot = null;

        return this.getDot();
    }

    /**
     * The dot must be non-null, since its id is copied into dotId to keep the two in step.
     */
    public void setDot(Dot dot) {
        this.dot = dot;
        this.dotId = dot.getId();
    }

    public Long getDotId() {
        return dotId;
    }

    public void setDotId(Long dotId) {
        this.dotId = dotId;

        if (this.dot != null && this.dot.getId() != dotId) {
            this.dot = null;
        }
    }

    public void set_DotDao(DotDao dotDao) {
        this.dotDao = dotDao;
    }

    //////////////////////////////// Equals and hashCode methods ////////////////////////////////

    @Override
    public boolean equals(Object obj){
        // Compares every other field by reflection, including the inherited audit fields. Two
        // alarms with the same ids, dates and state are therefore equal whether or not their Dot
        // has been loaded.
        return EqualsBuilder.reflectionEquals(this, obj,
                new String[]{"dot", "dotDao"});
    }

    @Override
    public int hashCode(){
        return HashCodeBuilder.reflectionHashCode(this,
                new String[]{"dot", "dotDao"});
    }

    /**
     * Method to fill general attributes from parcel.
     *
     * @param in the Parcel
     */
    @Override
    protected void fillAttrs(Parcel in){
        // Each nullable long arrives as -1 when fillParcel wrote null and is turned back into
        // null. initDate has no such marker and is always rebuilt as a Date.
        this.id = in.readLong();
        this.id = this.id == -1 ? null : this.id;
        this.eventID = in.readLong();
        this.eventID = this.eventID == -1 ? null : this.eventID;
        this.initDate = new Date(in.readLong());
        this.frequencyType = FrequencyType.getFrequency(in.readInt());
        this.dotId = in.readLong();
        this.dotId = this.dotId == -1 ? null : this.dotId;
        this.getDot();
    }

    /**
     * Method to fill general attributes to parcel.
     *
     * @param dest the Parcel
     * @param flags the flags
     */
    @Override
    protected void fillParcel(Parcel dest, int flags){
        dest.writeLong(id == null ? -1 : id);
        dest.writeLong(eventID == null ? -1 : eventID);
        // initDate and frequencyType must be non-null. The frequency travels as its int value for
        // FrequencyType.getFrequency to map back.
        dest.writeLong(initDate.getTime());
        dest.writeInt(frequencyType.getValue());
        dest.writeLong(dotId == null ? -1 : dotId);
    }

    //////////////////////////////// Aux methods ////////////////////////////////

    /**
     * Parcelable.Creator object
     */
    public static final Parcelable.Creator<Alarm> CREATOR
            = new Parcelable.Creator<Alarm>() {

        @Override
        public Alarm createFromParcel(Parcel source) {
            return new Alarm(source);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    /**
     * Returns 1 when the other alarm starts later, so sorting a list puts the latest initDate
     * first. For example, an alarm on the 1st compared with one on the 2nd gives 1. Both initDates
     * must be non-null.
     */
    @Override
    public int compareTo(Object another) {
        Alarm   now     = this,
                other   = (Alarm) another;
        Date    initOther   =   other.getInitDate(),
                initNow     =   now.getInitDate();
        int compare;
        if(initOther.after(initNow)){
            compare = 1;
        }else if(initOther.before(initNow)){
            compare = -1;
        }else{
            compare = 0;
        }
        return compare;
    }

    /**
     * Jackson reads the public getters, so getDot runs during serialization and may query the
     * DotDao.
     */
    public String toJSON() throws IOException{
        ObjectMapper mapper = new ObjectMapper();
        mapper.enable(SerializationFeature.INDENT_OUTPUT);
        return mapper.writeValueAsString(this);
    }
}
