/*
 * Adds a lookup of ProfileTestInfo records by profile id, forwarding the call to the wrapped dao
 * without a transaction.
 */
package com.welretia.medical.molexplore.domain.service.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.domain.dao.ProfileTestInfoDao;
import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;

import java.util.List;

public class ProfileTestInfoDaoProxy extends DaoProxy<ProfileTestInfo> {

    public ProfileTestInfoDaoProxy(ProfileTestInfoDao auditableDao, SQLiteDatabase sqLiteDatabase) {
        super(auditableDao, sqLiteDatabase);
    }

    public List<ProfileTestInfo> findAllWithProfileId(Long profileId){
        return getProfileTestInfoDao().findAllProfileTestInfoWithProfileId(profileId);
    }

    /**
     * The constructor only accepts a ProfileTestInfoDao, so this cast matches the dao it was given
     * as long as the inherited field is not reassigned.
     */
    protected ProfileTestInfoDao getProfileTestInfoDao(){
        return (ProfileTestInfoDao) getAuditableDao();
    }
}
