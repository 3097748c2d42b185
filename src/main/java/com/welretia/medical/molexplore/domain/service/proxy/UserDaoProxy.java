/*
 * Adds user lookups by email, by username, and by email together with password, each passing its
 * arguments unchanged to the UserDao handed to the constructor.
 */
package com.welretia.medical.molexplore.domain.service.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.domain.dao.UserDao;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;

public class UserDaoProxy extends DaoProxy<MolexploreUser> {

    public UserDaoProxy(UserDao auditableDao, SQLiteDatabase sqLiteDatabase) {
        super(auditableDao, sqLiteDatabase);
    }

    public MolexploreUser findByEmail(String email){
        return getUserDao().findUserByEmail(email);
    }

    public MolexploreUser findByUserName(String username){
        return getUserDao().findUserByUsername(username);
    }

    public MolexploreUser findByEmailAndPassword(String email,String password){
        return getUserDao().findUserByEmailAndPassword(email,password);
    }

    /**
     * The constructor's UserDao parameter is what makes this cast match, as long as the inherited
     * field keeps that dao.
     */
    protected UserDao getUserDao(){
        return (UserDao) getAuditableDao();
    }
}
