/*
 * Subscriber that keeps only the most recent emitted entity; onStart clears it, so getEntity gives
 * null until an item arrives and the last item after several.
 */
package com.welretia.medical.molexplore.service.api.subscriber;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;

public class EntitySubscriber<T extends AuditableEntity> extends AbstractSubscriber<T> {

    private T entity;

    @Override
    public void onStart() {
        super.onStart();
        entity = null;
    }

    @Override
    public void onNext(T entity) {
        this.entity = entity;
    }

    public T getEntity(){
        return entity;
    }

}
