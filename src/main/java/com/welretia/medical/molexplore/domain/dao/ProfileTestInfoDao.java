/*
 * Saves and loads ProfileTestInfo rows in the profile_test_info table through the AuditableDao
 * hooks. Eleven integer answer codes, profile_id and test_done are written by position on insert
 * and by name on update, with -1 in place of any missing value. They are read back by position in
 * buildFromCursor. The ProfileDao given through setProfileDao is the only shared reference and is
 * attached in both setDaoInstances and buildFromCursor. findAllProfileTestInfoWithProfileId lists
 * the rows of one profile.
 */
package com.welretia.medical.molexplore.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welretia.medical.molexplore.domain.entity.ProfileTestInfo;
import com.welretia.medical.molexplore.domain.table.ProfileTestInfoTable;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.util.DBPreparedSentenceInsert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProfileTestInfoDao extends AuditableDao<ProfileTestInfo> {

    /**
     * Package-private and null until setProfileDao runs; entities prepared or built before then
     * receive null.
     */
    ProfileDao profileDao;

    public ProfileTestInfoDao(SQLiteDatabase database) {
        super(database);
    }

    public void setProfileDao(final ProfileDao _ProfileDao){
        this.profileDao = _ProfileDao;
    }

    /**
     * Returns the SQL insert statement used for this table.
     */
    @Override
    protected String createInsertStatement() {
        // Insert parameters are bound in this order: the eleven answer codes at 1 to 11,
        // profile_id 12, test_done 13, date_creation 14, state 15, dirty 16, remote_id 17.
        return new DBPreparedSentenceInsert.Builder( "profile_test_info" )
                .addColumNames(
                        "skin_color",
                        "lips_color",
                        "eyebrows_color",
                        "hair_color",
                        "eyes_color",
                        "moles_quantity",
                        "father_skin_color",
                        "mother_skin_color",
                        "sun_tanning_one",
                        "normal_sun_tanning",
                        "shadow_color",
                        "profile_id",
                        "test_done",
                        "date_creation",
                        "state",
                        "dirty",
                        "remote_id"
                ).build().toString();
    }

    @Override
    protected void setDaoInstances(ProfileTestInfo entity) {
        entity.setProfileDao( this.profileDao );
    }

    @Override
    protected void bindInsertValues(ProfileTestInfo entity, SQLiteStatement sqLiteStatement, Date date) {

        // Clears values left from a previous entity before all seventeen parameters are bound
        // again.
        sqLiteStatement.clearBindings();

        // Every unanswered field is stored as -1, so -1 means "not set" when read back. The update
        // path below does the same.
        sqLiteStatement.bindLong(1,  ( entity.getSkinColor() != null ? entity.getSkinColor().intValue() : -1 ) );
        sqLiteStatement.bindLong(2,  ( entity.getLipsColor() != null ? entity.getLipsColor().intValue() : -1 ) );
        sqLiteStatement.bindLong(3,  ( entity.getEyebrowsColor() != null ? entity.getEyebrowsColor().intValue() : -1 ) );
        sqLiteStatement.bindLong(4,  ( entity.getHairColor() != null ? entity.getHairColor().intValue() : -1 ) );
        sqLiteStatement.bindLong(5,  ( entity.getEyesColor() != null ? entity.getEyesColor().intValue() : -1 ) );
        sqLiteStatement.bindLong(6,  ( entity.getMolesQuantity() != null ? entity.getMolesQuantity().intValue() : -1 ) );
        sqLiteStatement.bindLong(7,  ( entity.getFatherSkinColor() != null ? entity.getFatherSkinColor().intValue() : -1 ) );
        sqLiteStatement.bindLong(8,  ( entity.getMotherSkinColor() != null ? entity.getMotherSkinColor().intValue() : -1 ) );
        sqLiteStatement.bindLong(9,  ( entity.getSunTanningOneHour() != null ? entity.getSunTanningOneHour().intValue() : -1 ) );
        sqLiteStatement.bindLong(10, ( entity.getNormalSunTanning() != null ? entity.getNormalSunTanning().intValue() : -1 ) );
        sqLiteStatement.bindLong(11, ( entity.getShadowColor() != null ? entity.getShadowColor().intValue() : -1 ) );
        // On insert, a missing profile id is also stored as -1.
        sqLiteStatement.bindLong( 12, ( entity.getProfileId() != null ? entity.getProfileId().longValue() : -1 ) );
        sqLiteStatement.bindLong(13, ( entity.getTestDone() != null ? entity.getTestDone().intValue() : -1 ) );
        // The date argument is the creation time on insert; the update path writes it to
        // date_modified.
        sqLiteStatement.bindLong(14, date.getTime());
        sqLiteStatement.bindString( 15, entity.getState().getValue() );
        sqLiteStatement.bindLong(16, entity.getDirty() == null ? -1 : entity.getDirty().intValue());
        sqLiteStatement.bindLong( 17, ( entity.getRemoteId() != null ? entity.getRemoteId().longValue() : -1 ) );
    }

    @Override
    protected void bindUpdateValues(ProfileTestInfo entity, ContentValues contentValues, Date date) {
        // As on insert, an unanswered (null) field is stored as -1, since getInt would read SQL NULL
        // back as 0.
        contentValues.put("skin_color", entity.getSkinColor() == null ? -1 : entity.getSkinColor());
        contentValues.put("lips_color", entity.getLipsColor() == null ? -1 : entity.getLipsColor());
        contentValues.put("eyebrows_color", entity.getEyebrowsColor() == null ? -1 : entity.getEyebrowsColor());
        contentValues.put("hair_color", entity.getHairColor() == null ? -1 : entity.getHairColor());
        contentValues.put("eyes_color", entity.getEyesColor() == null ? -1 : entity.getEyesColor());
        contentValues.put("moles_quantity", entity.getMolesQuantity() == null ? -1 : entity.getMolesQuantity());
        contentValues.put("father_skin_color", entity.getFatherSkinColor() == null ? -1 : entity.getFatherSkinColor());
        contentValues.put("mother_skin_color", entity.getMotherSkinColor() == null ? -1 : entity.getMotherSkinColor());
        contentValues.put("sun_tanning_one", entity.getSunTanningOneHour() == null ? -1 : entity.getSunTanningOneHour());
        contentValues.put( "normal_sun_tanning", entity.getNormalSunTanning() == null ? -1 : entity.getNormalSunTanning() );
        contentValues.put( "shadow_color", entity.getShadowColor() == null ? -1 : entity.getShadowColor() );
        // In the update path, the profile id is written as the entity holds it, with no -1
        // substitution.
        contentValues.put("profile_id", entity.getProfileId());
        contentValues.put("test_done", entity.getTestDone() == null ? -1 : entity.getTestDone());
        contentValues.put("date_modified", date.getTime());
        contentValues.put("state", entity.getState().getValue());
        contentValues.put( "dirty", entity.getDirty() == null ? -1L : entity.getDirty().intValue() );
        contentValues.put("remote_id", entity.getRemoteId() == null? -1 : entity.getRemoteId().longValue());
    }

    /**
     * Builds a ProfileTestInfo object from the current row of the given cursor.
     * @param cursor the cursor positioned on the row to read
     * @return the built object, or null if the cursor is null
     */
    @Override
    protected ProfileTestInfo buildFromCursor(Cursor cursor) {
        ProfileTestInfo profileTestInfo = null;

        // Columns are read by position from ProfileTestInfoTable.getColumnsInSelect(): id, eleven
        // answer codes, profile_id, test_done, three timestamps, state at 17, then dirty and
        // remote_id at 18 and 19.
        if(cursor != null) {
            profileTestInfo = new ProfileTestInfo();

            profileTestInfo.setId(cursor.getLong(0));
            // A stored -1 comes back as -1, not null. For example, a skin colour left null is
            // saved as -1, and after reloading getSkinColor() returns -1.
            profileTestInfo.setSkinColor(cursor.getInt(1));
            profileTestInfo.setLipsColor(cursor.getInt(2));
            profileTestInfo.setEyebrowsColor(cursor.getInt(3));
            profileTestInfo.setHairColor(cursor.getInt(4));
            profileTestInfo.setEyesColor(cursor.getInt(5));
            profileTestInfo.setMolesQuantity(cursor.getInt(6));
            profileTestInfo.setFatherSkinColor(cursor.getInt(7));
            profileTestInfo.setMotherSkinColor(cursor.getInt(8));
            profileTestInfo.setSunTanningOneHour(cursor.getInt(9));
            profileTestInfo.setNormalSunTanning( cursor.getInt(10) );
            profileTestInfo.setShadowColor( cursor.getInt(11) );
            profileTestInfo.setProfileId(cursor.getLong(12));
            profileTestInfo.setTestDone(cursor.getInt(13));

            {
                // These blocks test only for zero. A zero, including SQL NULL read through
                // getLong, leaves the date unset.
                Long timestamp = cursor.getLong( 14 );
                if( timestamp != 0 ) {
                    profileTestInfo.setDateCreated( new Date( timestamp ) );
                }
            }

            {
                Long timestamp = cursor.getLong( 15 );
                if( timestamp != 0 ) {
                    profileTestInfo.setDateModified( new Date( timestamp ) );
                }
            }

            {
                Long timestamp = cursor.getLong( 16 );
                if( timestamp != 0 ) {
                    profileTestInfo.setDateDeleted( new Date( timestamp ) );
                }
            }

            // A remote id stored as -1 for "missing" is read back as -1 rather than null; dirty
            // behaves the same way.
            profileTestInfo.setDirty(cursor.getInt(18));
            profileTestInfo.setRemoteId(cursor.getLong(19));
            profileTestInfo.setState( StateType.getState( cursor.getString( 17 ) ) ) ;
            // Attaches the ProfileDao the same way setDaoInstances does for entities being saved.
            profileTestInfo.setProfileDao( this.profileDao );
        }

        return profileTestInfo;
    }

    @Override
    protected String[] getColumnsInSelect() {
        // buildFromCursor reads by index, so the columns must be listed in the order it reads
        // them.
        return ProfileTestInfoTable.getColumnsInSelect();
    }

    @Override
    protected String getTableName() {
        return "profile_test_info";
    }

    /**
     * Finds all ProfileTestInfo rows belonging to the given profile.
     * @param profileId the id of the profile
     * @return a list of ProfileTestInfo with that profileId
     */
    public List<ProfileTestInfo> findAllProfileTestInfoWithProfileId( final Long profileId) {
        // The id is matched as its decimal string, so profile 42 is looked up as "42".
        return findAllWithColumnsAndValues(
            new ArrayList<String>(){{
                add("profile_id");
            }},
            new ArrayList<Object>(){{
                add(String.valueOf(profileId));
            }}
        );
    }
}
