/*
 * Callback contract: notifyWithObject receives an auditable entity, and getAsyncObject returns an
 * object.
 */
package com.welretia.medical.molexplore.service.api;

import com.welretia.medical.molexplore.domain.entity.AbstractAuditableEntity;

public interface AsyncCallback {
    void notifyWithObject(AbstractAuditableEntity o);

    Object getAsyncObject();
}
