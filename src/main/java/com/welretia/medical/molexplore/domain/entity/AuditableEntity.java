package com.welretia.medical.molexplore.domain.entity;

import com.welretia.medical.molexplore.domain.types.StateType;

import java.util.Date;

/**
 * Contract shared by auditable entities: audit dates, state, dirty flag, local id and remote id.
 * The DAOs stamp the dates; the entities only hold them.
 */
public interface AuditableEntity {
    /**
     * Gets the date when entity was created.
     *
     * @return the date
     */
    public Date getDateCreated();

    /**
     * Sets the date when entity were created.
     *
     * @param dateCreated the date
     */
    public void setDateCreated(Date dateCreated);

    /**
     * Gets the date when entity was modified.
     *
     * @return the date
     */
    public Date getDateModified();

    /**
     * Sets the date when entity were modified.
     *
     * @param dateModified the date
     */
    public void setDateModified(Date dateModified);

    /**
     * Gets the date when entity was deleted.
     *
     * @return the date
     */
    public Date getDateDeleted();

    /**
     * Sets the date when entity were deleted.
     *
     * @param dateDeleted the date
     */
    public void setDateDeleted(Date dateDeleted);


    public StateType getState();

    public void setState(StateType state);

    public Integer getDirty();

    public  void setDirty(Integer dirty);

    public Long getId();

    public  void setId(Long id);

    public Long getRemoteId();

    public void setRemoteId(Long remoteId);
}
