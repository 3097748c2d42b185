/*
 * Single callback that receives the AuditableEntity that was updated.
 */
package com.welretia.medical.molexplore.listeners;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;

public interface UpdateListener {
    void updated(AuditableEntity auditableEntity);
}
