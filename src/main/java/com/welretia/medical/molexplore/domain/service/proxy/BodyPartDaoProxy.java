/*
 * Adds body-part lookups by BodyPartType and OrientationType on top of the generic DaoProxy
 * operations. Each lookup forwards straight to the wrapped dao, without opening a transaction.
 */
package com.welretia.medical.molexplore.domain.service.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.domain.dao.AuditableDao;
import com.welretia.medical.molexplore.domain.dao.BodyPartDao;
import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;

import java.util.List;

public class BodyPartDaoProxy extends DaoProxy<BodyPart> {



    public BodyPartDaoProxy(AuditableDao<BodyPart> auditableDao, SQLiteDatabase sqLiteDatabase) {
        super(auditableDao, sqLiteDatabase);
    }

    /**
     * Casts the wrapped dao to BodyPartDao. The constructor only asks for an AuditableDao, so the
     * dao given to it must really be a BodyPartDao, or both finders throw ClassCastException.
     */
    public BodyPart findWithBodyPartTypeAndOrientationType(BodyPartType bodyPartType, OrientationType orientationType){
        return ((BodyPartDao)getAuditableDao()).findWithBodyPartTypeAndOrientationType(bodyPartType,orientationType);
    }

    public List<BodyPart> findWithBodyPartType(BodyPartType bodyPartType){
        return ((BodyPartDao)getAuditableDao()).findWithBodyPartType(bodyPartType);
    }

}
