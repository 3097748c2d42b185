package com.welretia.medical.molexplore.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welretia.medical.molexplore.domain.entity.ZoneImage;
import com.welretia.medical.molexplore.domain.table.ZoneImageTable;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.util.DBPreparedSentenceInsert;

import java.util.Date;
import java.util.List;

/**
 * DAO for zone_image rows. Each row is tied to a profile body part through profile_bodypart_id.
 */
public class ZoneImageDao extends AuditableDao<ZoneImage> {

    private ProfileBodyPartDao profileBodyPartDao;

    public ZoneImageDao(SQLiteDatabase db) {
        super(db);
    }


    public void setProfileBodyPartDao(ProfileBodyPartDao profileBodyPartDao) {
        this.profileBodyPartDao = profileBodyPartDao;
    }

    /**
     * Returns every zone image whose profile_bodypart_id equals the given id.
     */
    public List<ZoneImage> findAllWithProfileBodyPartId(Long profileBodyPartId) {
        return this.findAllWithColumnId("profile_bodypart_id", profileBodyPartId);
    }

    /**
     * Builds statement for insert.
     *
     * @return the statement
     */
    @Override
    protected String createInsertStatement() {
        DBPreparedSentenceInsert.Builder sentenceBuilder;
        // The column order below gives placeholder positions 1 to 7 for bindInsertValues.
        sentenceBuilder = new DBPreparedSentenceInsert.Builder("zone_image");

        // Don't specify id and date deleted
        sentenceBuilder.addColumNames(
                "uri",
                "observations",
                "profile_bodypart_id",
                "date_creation",
                "state",
                "dirty",
                "remote_id"
        );

        return sentenceBuilder.build().toString();
    }

    /**
     * Sets dao instances' attributes to entity.
     *
     * @param entity the entity instance to set daos in
     */
    @Override
    protected void setDaoInstances(ZoneImage entity) {
        entity.set_ProfileBodyPartDao(profileBodyPartDao);
    }

    /**
     * Binds values for insert in insert statement and in db.
     *
     * @param zoneImage the ZoneImage instance to take values
     * @param stat the insert statement
     * @param nowDate  current date
     */
    @Override
    protected void bindInsertValues(ZoneImage zoneImage,
                                    SQLiteStatement stat, Date nowDate) {
        // Don't specify id and date deleted
        stat.bindString(1, zoneImage.getURI());

        // Observations are optional. A null is bound as SQL NULL instead of passing null to
        // bindString.
        if(zoneImage.getObservations() == null)
            stat.bindNull(2);
        else
            stat.bindString(2, zoneImage.getObservations());

        // The profile body part id must be set. Unboxing a null throws NullPointerException.
        stat.bindLong(3, zoneImage.getProfileBodyPartId());
        stat.bindLong(4, nowDate.getTime());
        stat.bindString(5, zoneImage.getState().getValue());
        long helper = zoneImage.getDirty() == null ? -1 : zoneImage.getDirty().longValue();
        stat.bindLong(6, helper);
        helper = zoneImage.getRemoteId() == null ? -1 : zoneImage.getRemoteId().longValue();
        stat.bindLong(7, helper);
    }

    /**
     * Binds values for update statement and in db.
     *
     * @param zoneImage the ZoneImage instance to take values
     * @param values    the values that will have the bind values in db
     * @param nowDate   current date
     */
    @Override
    protected void bindUpdateValues(ZoneImage zoneImage,
                                    ContentValues values, Date nowDate) {
        // Don't specify id, date created and date deleted
        values.put("uri", zoneImage.getURI());

        // On update, null observations leave the column out, so the stored text is kept, not
        // cleared. It cannot be reset to NULL through this method.
        if (zoneImage.getObservations() != null)
            values.put("observations", zoneImage.getObservations());

        values.put("profile_bodypart_id", zoneImage.getProfileBodyPartId());
        values.put("date_modified", nowDate.getTime());
        values.put("state", zoneImage.getState().getValue());
        // A null dirty flag or remote id is written as -1, matching insert.
        long helper = zoneImage.getDirty() == null ? -1 : zoneImage.getDirty().longValue();
        values.put("dirty", helper);
        helper = zoneImage.getRemoteId() == null ? -1 : zoneImage.getRemoteId().longValue();
        values.put("remote_id", helper);
    }

    /**
     * Builds ZoneImage instance from cursor.
     *
     * @param cursor the cursor to take data from
     * @return the ZoneImage instance
     */
    @Override
    protected ZoneImage buildFromCursor(Cursor cursor) {
        ZoneImage zoneImage = null;
        Long longHelper= null;

        // Positions: 0 id, 1 uri, 2 observations, 3 profile body part id, 4 to 6 created, modified
        // and deleted dates, 7 state, 8 dirty, 9 remote id.
        if (cursor != null) {
            zoneImage = new ZoneImage();
            zoneImage.setId(cursor.getLong(0));
            zoneImage.setURI(cursor.getString(1));
            zoneImage.setObservations(cursor.getString(2));
            zoneImage.setProfileBodyPartId(cursor.getLong(3));

            longHelper = cursor.getLong(4);

            // A 0 timestamp leaves the date null.
            if (longHelper != null && longHelper != 0) {
                zoneImage.setDateCreated(new Date(longHelper));
            }

            longHelper = cursor.getLong(5);

            if (longHelper != null && longHelper != 0) {
                zoneImage.setDateModified(new Date(longHelper));
            }

            longHelper = cursor.getLong(6);

            if (longHelper != null && longHelper != 0) {
                zoneImage.setDateDeleted(new Date(longHelper));
            }

            zoneImage.setState(StateType.getState(cursor.getString(7)));
            zoneImage.setDirty(cursor.getInt(8));
            zoneImage.setRemoteId(cursor.getLong(9));
            zoneImage.set_ProfileBodyPartDao(profileBodyPartDao);
        }

        return zoneImage;
    }

    /**
     * Gets the array of columns in select.
     *
     * @return String array of columns
     */
    @Override
    protected String[] getColumnsInSelect() {
        return ZoneImageTable.getColumnsInSelect();
    }

    /**
     * Gets the table name.
     *
     * @return the table name
     */
    @Override
    protected String getTableName() {
        return "zone_image";
    }

}
