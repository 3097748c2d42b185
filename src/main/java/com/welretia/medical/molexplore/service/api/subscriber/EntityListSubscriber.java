/*
 * Subscriber that gathers every emitted entity into a list, pulling items one at a time through
 * backpressure requests. It can also re-key the collected body-part entities by their body part
 * value.
 */
package com.welretia.medical.molexplore.service.api.subscriber;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityListSubscriber<T extends AuditableEntity> extends AbstractSubscriber<T> {

    int counter;
    List<T> entities;

    @Override
    public void onStart() {
        super.onStart();
        counter = 0;
        // Asks the producer for one item; each onNext asks for the next, so items arrive one by
        // one.
        request(1);
        entities = new ArrayList<>();
    }

    @Override
    public void onNext(T entity) {
        ++counter;
        request(1);
        entities.add(entity);
    }

    public List<T> getEntities(){
        return entities;
    }

    /**
     * Only BodyPart and ProfileBodyPart entities are keyed; others are skipped. Two entities with
     * the same value keep the later one.
     */
    public Map<Long, T> getEntitiesAsMap(){
        Map<Long, T> entityMap = new HashMap<>();
        for (T entity: entities) {
            if (entity instanceof BodyPart){
                entityMap.put((long)(((BodyPart)entity).getBodyPart().getValue()), entity);
            } else if (entity instanceof ProfileBodyPart){
                entityMap.put((long)(((ProfileBodyPart)entity).getBodyPart().getBodyPart().getValue()), entity);
            }
        }
        return entityMap;
    }

}
