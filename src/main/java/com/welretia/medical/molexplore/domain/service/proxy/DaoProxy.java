/*
 * Wraps an AuditableDao together with the SQLiteDatabase it writes to, so each write runs in its
 * own transaction while reads pass straight through. saveEntity, updateEntity and deleteById each
 * begin a transaction, mark it successful, then end it. If the dao throws, the mark is skipped and
 * endTransaction rolls the write back. Subclasses cast getAuditableDao() to their concrete dao to
 * add finders.
 */
package com.welretia.medical.molexplore.domain.service.proxy;

import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.domain.dao.AuditableDao;
import com.welretia.medical.molexplore.domain.entity.AuditableEntity;

import java.util.List;

public class DaoProxy<T extends AuditableEntity> {

    protected AuditableDao<T> auditableDao;
    private SQLiteDatabase sqLiteDatabase;

    public DaoProxy(AuditableDao<T> auditableDao, SQLiteDatabase sqLiteDatabase) {
        this.auditableDao = auditableDao;
        this.sqLiteDatabase = sqLiteDatabase;
    }

    public List<T> getAll(){
        return  auditableDao.getAll();
    }

    public T getById(Long id){
        return  auditableDao.get(id);
    }

    public long saveEntity(T entity){
        sqLiteDatabase.beginTransaction();
        try {
            auditableDao.save(entity);
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        // Read after the transaction has ended, so it returns whatever id the entity holds once
        // save has run.
        return entity.getId();
    }

    public void fillManagingInstances(T entity){
        auditableDao.fillManagingInstances(entity);
    }

    public void updateEntity(T entity){
        sqLiteDatabase.beginTransaction();
        try {
            auditableDao.update(entity);
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }

    public boolean deleteById(long id){
        sqLiteDatabase.beginTransaction();
        try {
            T entity = getById(id);
            if(entity!=null){
                auditableDao.delete(entity);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        // Returns true in every case, including when no entity has the given id and nothing is
        // deleted.
        return true;
    }

    public AuditableDao<T> getAuditableDao() {
        return auditableDao;
    }
}
