/*
 * Stores Profile entities in the profile table through the AuditableDao hooks.
 * createInsertStatement and bindInsertValues build and fill a positional insert, bindUpdateValues
 * fills ContentValues for updates, and buildFromCursor turns a selected row back into a Profile.
 * The user, profile body part and test info DAOs given through the setters are attached to
 * entities in both setDaoInstances and buildFromCursor. Dates are kept as epoch milliseconds,
 * gender as its numeric value and the picture as a byte blob.
 */
package com.welretia.medical.molexplore.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.table.ProfileTable;
import com.welretia.medical.molexplore.domain.types.GenderType;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.util.DBPreparedSentenceInsert;

import java.util.Date;
import java.util.List;

public class ProfileDao extends AuditableDao<Profile> {

    /**
     * Each of these is unset until its setter runs; until then, entities are given a null
     * reference.
     */
    private UserDao userDao;
    private ProfileBodyPartDao profileBodyPartDao;
    private ProfileTestInfoDao profileTestInfoDao;

    public ProfileDao( SQLiteDatabase database ) {
        super( database );
    }

    public void setUserDao(final UserDao _userDao) {
        this.userDao = _userDao;
    }

    public void setProfileBodyPartDao(final ProfileBodyPartDao _profileBodyPartDao) {
        this.profileBodyPartDao = _profileBodyPartDao;
    }

    public void setProfileTestInfoDao(final ProfileTestInfoDao _profileTestInfoDao) {
        this.profileTestInfoDao = _profileTestInfoDao;
    }

    /**
     * Returns the profiles whose user_id column equals the given id.
     */
    public List<Profile> findProfilesWithUserId( final Long userId ){

        return findAllWithColumnId("user_id", userId);
    }

    @Override
    protected String createInsertStatement() {
        // Parameter positions in bindInsertValues follow this order, from name at 1 to remote_id
        // at 13.
        return new DBPreparedSentenceInsert.Builder( "profile" )
                .addColumNames(
                        "name",
                        "lastname",
                        "email",
                        "birthdate",
                        "gender",
                        "username",
                        "picture",
                        "user_id",

                        "date_creation",
                        "state",
                        "lasttestcheck",
                        "dirty",
                        "remote_id"
                )
                .build().toString();
    }

    @Override
    protected void setDaoInstances(Profile entity) {
        entity.set_UserDao( this.userDao );
        entity.set_ProfileBodyPartDao( this.profileBodyPartDao );
        entity.setProfileTestInfoDao( this.profileTestInfoDao );
    }

    @Override
    protected void bindInsertValues(Profile entity, SQLiteStatement sqLiteStatement, Date date) {
        // Name and username go straight to bindString, which rejects null, so both must be
        // present. The other text, date and picture fields bind NULL when they are missing.
        sqLiteStatement.bindString( 1, entity.getName() );

        if( entity.getLastname() == null ) {
            sqLiteStatement.bindNull( 2 );
        } else {
            sqLiteStatement.bindString( 2, entity.getLastname() );
        }

        if( entity.getEmail() == null ) {
            sqLiteStatement.bindNull( 3 );
        } else {
            sqLiteStatement.bindString( 3, entity.getEmail() );
        }

        if( entity.getBirthdate() == null ) {
            sqLiteStatement.bindNull( 4 );
        } else {
            // Dates are stored as epoch milliseconds taken from Date.getTime; lasttestcheck below
            // is handled the same way.
            sqLiteStatement.bindLong( 4, entity.getBirthdate().getTime() );
        }

        // Gender is written as its numeric value and is decoded again by GenderType.getGender when
        // the row is read.
        sqLiteStatement.bindLong( 5, entity.getGender().getValue() );

        sqLiteStatement.bindString( 6, entity.getUserName() );

        if(entity.getPicture() == null) {
            sqLiteStatement.bindNull(7);
        } else {
            sqLiteStatement.bindBlob(7,entity.getPicture());
        }

        sqLiteStatement.bindLong( 8, entity.getUserId() );
        // The date argument is the creation time; the update path writes the same argument to
        // date_modified instead.
        sqLiteStatement.bindLong( 9, date.getTime() );
        sqLiteStatement.bindString( 10, entity.getState().getValue() );

        if( entity.getLastTestCheck() == null ) {
            sqLiteStatement.bindNull( 11 );
        } else {
            sqLiteStatement.bindLong( 11, entity.getLastTestCheck().getTime() );
        }

        // A null dirty flag or remote id becomes -1. For example, a profile with no remote id is
        // inserted with remote_id -1.
        sqLiteStatement.bindLong( 12, entity.getDirty() == null ? -1 : entity.getDirty().intValue() );
        sqLiteStatement.bindLong( 13, entity.getRemoteId() == null ? -1 : entity.getRemoteId().longValue() );
    }

    @Override
    protected void bindUpdateValues(Profile entity, ContentValues contentValues, Date date) {
        contentValues.put( "name", entity.getName() );

        // Optional fields are set to NULL explicitly when absent, so an update clears any
        // lastname, email, birthdate or picture the entity no longer has.
        if( entity.getLastname() != null ) {
            contentValues.put( "lastname", entity.getLastname() );
        } else {
            contentValues.putNull( "lastname" );
        }

        if( entity.getEmail() != null ) {
            contentValues.put( "email", entity.getEmail() );
        } else {
            contentValues.putNull( "email" );
        }

        if( entity.getBirthdate() != null ) {
            contentValues.put( "birthdate", entity.getBirthdate().getTime() );
        } else {
            contentValues.putNull( "birthdate" );
        }

        contentValues.put( "gender", entity.getGender().getValue() );
        contentValues.put( "username", entity.getUserName() );

        if( entity.getPicture() != null ) {
            contentValues.put( "picture", entity.getPicture() );
        } else {
            contentValues.putNull( "picture" );
        }

        contentValues.put( "user_id", entity.getUserId() );
        contentValues.put( "date_modified", date.getTime() );
        contentValues.put( "state", entity.getState().getValue() );

        // lasttestcheck differs from the fields above: when it is null the column is left out, so
        // the previous value stays in the row.
        if( entity.getLastTestCheck() != null ) {
            contentValues.put( "lasttestcheck", entity.getLastTestCheck().getTime() );
        }

        contentValues.put( "dirty", entity.getDirty() == null ? -1L : entity.getDirty().intValue() );
        contentValues.put( "remote_id", entity.getRemoteId() == null? -1 : entity.getRemoteId().longValue() );

    }

    @Override
    protected Profile buildFromCursor(Cursor cursor) {
        // Returns null for a null cursor. Positions read: 0 id, 1 name, 2 lastname, 3 birthdate, 4
        // gender, 5 username, 6 picture, 7 to 9 the creation, modification and deletion times, 10
        // state, 11 lasttestcheck, 12 email, 13 user_id, 14 dirty, 15 remote_id. This is not the
        // insert column order.
        Profile aProfile = null;

        if( cursor != null ){

            aProfile = new Profile();

            aProfile.setId( cursor.getLong(0) );
            aProfile.setName( cursor.getString( 1 ) );
            aProfile.setLastname( cursor.getString( 2 ) );

            {
                // getLong gives 0 for SQL NULL, so a zero birthdate is treated as no birthdate;
                // the timestamps below follow the same zero-means-unset rule.
                Long timestamp = cursor.getLong( 3 );
                if( timestamp != null && timestamp != 0 ) {
                    aProfile.setBirthdate( new Date( timestamp ) );
                }
            }

            aProfile.setGender( GenderType.getGender( cursor.getInt( 4 ) ) );
            aProfile.setUserName( cursor.getString( 5 ) );
            aProfile.setPicture( cursor.getBlob( 6 ) );

            {
                Long timestamp = cursor.getLong( 7 );
                if( timestamp != null && timestamp != 0 ) {
                    aProfile.setDateCreated( new Date( timestamp ) );
                }
            }

            {
                Long timestamp = cursor.getLong( 8 );
                if( timestamp != null && timestamp != 0 ) {
                    aProfile.setDateModified( new Date( timestamp ) );
                }
            }

            {
                Long timestamp = cursor.getLong( 9 );
                if( timestamp != null && timestamp != 0 ) {
                    aProfile.setDateDeleted( new Date( timestamp ) );
                }
            }

            aProfile.setState( StateType.getState( cursor.getString( 10 ) ) );

            {
                // lasttestcheck also follows the zero-means-unset rule, which matches the NULL it
                // may have been inserted with.
                Long timestamp = cursor.getLong( 11 );
                if( timestamp != null && timestamp != 0 ) {
                    aProfile.setLastTestCheck( new Date( timestamp ) );
                }
            }

            aProfile.setEmail( cursor.getString( 12 ) );
            aProfile.setUserId( cursor.getLong( 13 ) );
            aProfile.setDirty( cursor.getInt( 14 ) );
            aProfile.setRemoteId( cursor.getLong( 15 ) );

            // Profiles read back receive the same three DAO references that setDaoInstances gives
            // to profiles being saved.
            aProfile.set_UserDao( this.userDao );
            aProfile.set_ProfileBodyPartDao( this.profileBodyPartDao );
            aProfile.setProfileTestInfoDao( this.profileTestInfoDao );
        }

        return aProfile;
    }


    @Override
    protected String[] getColumnsInSelect() {
        // This column order must match the positions read in buildFromCursor.
        return ProfileTable.getColumnsInSelect();
    }


    @Override
    protected String getTableName() {
        return "profile";
    }


}
