/*
 * Adds ProfileBodyPart lookups by profile id, by body part id, or by both, forwarding each to a
 * ProfileBodyPartDao obtained by casting the wrapped dao. The two list finders hand back a new
 * ArrayList copied from the dao's result, so callers can change it without touching the dao's
 * list.
 */
package com.welretia.medical.molexplore.domain.service.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.domain.dao.AuditableDao;
import com.welretia.medical.molexplore.domain.dao.ProfileBodyPartDao;
import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;

import java.util.ArrayList;
import java.util.List;

public class ProfileBodyPartProxy extends DaoProxy<ProfileBodyPart> {

    public ProfileBodyPartProxy(AuditableDao<ProfileBodyPart> auditableDao, SQLiteDatabase sqLiteDatabase) {
        super(auditableDao, sqLiteDatabase);
    }

    public List<ProfileBodyPart> findAllWithProfileId(Long profileId){
        // Throws ClassCastException unless the dao given to the constructor is a
        // ProfileBodyPartDao.
        ProfileBodyPartDao profileBodyPartDao = (ProfileBodyPartDao) getAuditableDao();
        return new ArrayList<ProfileBodyPart>(profileBodyPartDao.findAllProfileBodyPartsWithProfileId(profileId));
    }

    public List<ProfileBodyPart> findAllWithBodyPart(Long bodyPartId){
        ProfileBodyPartDao profileBodyPartDao = (ProfileBodyPartDao) getAuditableDao();
        return new ArrayList<ProfileBodyPart>(profileBodyPartDao.findAllProfileBodyPartsWithBodyPartId(bodyPartId));
    }

    public ProfileBodyPart findWithProfileIdAndBodyPartId(Long profileId, Long bodyPartId){
        ProfileBodyPartDao profileBodyPartDao = (ProfileBodyPartDao) getAuditableDao();
        // Returns a single match rather than a list, and makes no copy.
        return profileBodyPartDao.findOneWithProfileIdAndBodyPartID(profileId,bodyPartId);
    }

}
