/*
 * Persists the link rows between a profile and a body part in the profile_body_part table, through
 * the insert, update and cursor hooks of AuditableDao. Four collaborating DAOs (profile, body
 * part, dot and zone image) are injected through setters. They are copied onto entities in both
 * setDaoInstances and buildFromCursor, so all four should be set before the DAO is used. The
 * finders filter by profile id, by body part id, or by both; the combined lookup returns at most
 * one entity.
 */
package com.welretia.medical.molexplore.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welretia.medical.molexplore.domain.entity.ProfileBodyPart;
import com.welretia.medical.molexplore.domain.table.ProfileBodyPartTable;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.util.DBPreparedSentenceInsert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProfileBodyPartDao extends AuditableDao<ProfileBodyPart> {

    /**
     * Each reference stays null until its setter runs, and a null is handed on to the entities as
     * it is.
     */
    private ProfileDao        profileDao;
    private BodyPartDao       bodyPartDao;
    private DotDao            dotDao;
    private ZoneImageDao      zoneImageDao;

    public ProfileBodyPartDao( SQLiteDatabase database ) {
        super( database );
    }

    public void setProfileDao(final ProfileDao _profileDao) {
        this.profileDao = _profileDao;
    }

    public void setBodyPartDao(final BodyPartDao _bodypartDao) {
        this.bodyPartDao = _bodypartDao;
    }

    public void setDotDao(final DotDao _dotDao) {
        this.dotDao = _dotDao;
    }

    public void setZoneImageDao(final ZoneImageDao _zoneImageDao) {
        this.zoneImageDao = _zoneImageDao;
    }

    /**
     * Lists the links of one profile. The id is converted to its decimal string before matching,
     * so profile 7 is matched as "7".
     */
    public List<ProfileBodyPart> findAllProfileBodyPartsWithProfileId(final Long profileId) {
        return findAllWithColumnsAndValues(
                new ArrayList<String>() {{
                    add("profile_id");
                }},
                new ArrayList<Object>() {{
                    add(String.valueOf(profileId));
                }}
        );
    }

    /**
     * Works the same way as the profile lookup, but filters on body_part_id.
     */
    public List<ProfileBodyPart> findAllProfileBodyPartsWithBodyPartId(final Long bdPartId) {
        return findAllWithColumnsAndValues(
                new ArrayList<String>() {{
                    add("body_part_id");
                }},
                new ArrayList<Object>() {{
                    add(String.valueOf(bdPartId));
                }}
        );
    }

    /**
     * Filters on both columns at once; here the ids are passed as Long values rather than strings.
     */
    public ProfileBodyPart findOneWithProfileIdAndBodyPartID(final Long profileId,
                                                             final Long bodyPartId) {
        List<ProfileBodyPart> profileBodyParts = findAllWithColumnsAndValues(
                new ArrayList<String>() {{
                    add("profile_id");
                    add("body_part_id");
                }},
                new ArrayList<Object>() {{
                    add(profileId);
                    add(bodyPartId);
                }}
        );

        // An empty result gives null; when several rows match, only the first one in the returned
        // list is kept.
        return (profileBodyParts.size() == 0 ? null : profileBodyParts.toArray(new ProfileBodyPart[0])[0]);
    }

    @Override
    protected String createInsertStatement() {
        // Bind positions follow this column list: profile_id 1, body_part_id 2, date_creation 3,
        // state 4, dirty 5, remote_id 6.
        return new DBPreparedSentenceInsert.Builder("profile_body_part")
                .addColumNames(
                        "profile_id",
                        "body_part_id",

                        "date_creation",
                        "state",
                        "dirty",
                        "remote_id"
                ).build().toString();
    }

    @Override
    protected void setDaoInstances(ProfileBodyPart entity) {
        entity.set_BodyPartDao  ( this.bodyPartDao );
        entity.set_ProfileDao   ( this.profileDao );
        entity.set_DotDao       ( this.dotDao );
        entity.set_ZoneImageDao ( this.zoneImageDao );
    }

    @Override
    protected void bindInsertValues(ProfileBodyPart entity, SQLiteStatement sqLiteStatement, Date date) {
        // Drops values left on the statement from an earlier entity before all six parameters are
        // bound again.
        sqLiteStatement.clearBindings();

        sqLiteStatement.bindLong( 1, entity.getProfileId() );
        sqLiteStatement.bindLong( 2, entity.getBodyPartId() );
        // The date argument is the creation time. A null dirty flag or remote id is stored as -1,
        // so a link with no remote id gets remote_id -1.
        sqLiteStatement.bindLong( 3, date.getTime() );
        sqLiteStatement.bindString( 4, entity.getState().getValue() );
        sqLiteStatement.bindLong( 5, (entity.getDirty() == null ? -1 : entity.getDirty().intValue()) );
        sqLiteStatement.bindLong( 6, (entity.getRemoteId() == null ? -1 : entity.getRemoteId().longValue()) );
    }

    @Override
    protected void bindUpdateValues(ProfileBodyPart entity, ContentValues contentValues, Date date) {
        contentValues.put( "profile_id", entity.getProfileId() );
        contentValues.put( "body_part_id", entity.getBodyPartId() );
        // On update, the same date argument goes to date_modified; date_creation is not among the
        // values written.
        contentValues.put( "date_modified", date.getTime() );
        contentValues.put( "state", entity.getState().getValue() );
        contentValues.put( "dirty", entity.getDirty() == null ? -1L : entity.getDirty().intValue() );
        contentValues.put( "remote_id", entity.getRemoteId() == null? -1 : entity.getRemoteId().longValue() );
    }

    @Override
    protected ProfileBodyPart buildFromCursor(Cursor cursor) {

        // Returns null for a null cursor. Otherwise it reads by position: 0 id, 1 profile_id, 2
        // body_part_id, 3 to 5 the creation, modification and deletion times, 6 state, 7 dirty, 8
        // remote_id.
        ProfileBodyPart aProfileBodyPart = null;

        if( cursor != null ) {
            aProfileBodyPart = new ProfileBodyPart();

            aProfileBodyPart.setId( cursor.getLong( 0 ) );
            aProfileBodyPart.setProfileId( cursor.getLong( 1 ) );
            aProfileBodyPart.setBodyPartId( cursor.getLong( 2 ) );

            {
                // A zero from the timestamp column leaves the date unset; getLong also returns
                // zero for SQL NULL. The next two blocks follow the same rule.
                Long timestamp = cursor.getLong( 3 );
                if( timestamp != null && timestamp != 0 ) {
                    aProfileBodyPart.setDateCreated( new Date( timestamp ) );
                }
            }

            {
                Long timestamp = cursor.getLong( 4 );
                if( timestamp != null && timestamp != 0 ) {
                    aProfileBodyPart.setDateModified( new Date( timestamp ) );
                }
            }

            {
                Long timestamp = cursor.getLong( 5 );
                if( timestamp != null && timestamp != 0 ) {
                    aProfileBodyPart.setDateDeleted( new Date( timestamp ) );
                }
            }

            aProfileBodyPart.setState( StateType.getState( cursor.getString( 6 ) ) );
            aProfileBodyPart.setDirty( cursor.getInt( 7 ) );
            aProfileBodyPart.setRemoteId( cursor.getLong( 8 ) );

            // Rows read back get the same four DAO references that setDaoInstances gives to
            // entities being saved.
            aProfileBodyPart.set_BodyPartDao( this.bodyPartDao );
            aProfileBodyPart.set_ProfileDao( this.profileDao );
            aProfileBodyPart.set_DotDao( this.dotDao );
            aProfileBodyPart.set_ZoneImageDao( this.zoneImageDao );

        }

        return aProfileBodyPart;
    }

    @Override
    protected String[] getColumnsInSelect() {
        // buildFromCursor reads by position, so this column order and the indices used there must
        // agree.
        return ProfileBodyPartTable.getColumnsInSelect();
    }

    @Override
    protected String getTableName() {
        return "profile_body_part";
    }
}
