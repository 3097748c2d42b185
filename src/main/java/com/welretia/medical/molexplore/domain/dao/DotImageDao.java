/*
 * Maps DotImage entities to and from rows of the dot_image table using the hooks of the generic
 * AuditableDao. Inserts use a prepared statement: createInsertStatement supplies its column list
 * and bindInsertValues fills its values by position. Updates are described as ContentValues in
 * bindUpdateValues, and reads rebuild an entity from a cursor row in buildFromCursor. The DotDao
 * supplied through setDotDao is the only shared state. It is passed to entities in both
 * setDaoInstances and buildFromCursor, so it should be set before rows are saved or read.
 */
package com.welretia.medical.molexplore.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.table.DotImageTable;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.util.DBPreparedSentenceInsert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DotImageDao extends AuditableDao<DotImage> {
    /**
     * Null until setDotDao is called; entities prepared or built before then receive a null
     * DotDao.
     */
    private DotDao dotDao;

    public DotImageDao(SQLiteDatabase db) {
        super(db);
    }

    public void setDotDao(DotDao _DotDao) {
        this.dotDao = _DotDao;
    }

    /**
     * Returns the images of one dot, newest first, by filtering on dot_id and sorting
     * date_creation descending.
     */
    public List<DotImage> findAllWithDotId(final Long dot_id) {
        return findAllWithColumnsWithValuesAndOrder(
                new ArrayList<String>() {{
                    add( "dot_id" );
                }},
                new ArrayList<Object>(){{ add(dot_id); }},
                "date_creation",
                SortOrder.DESC );
    }

    @Override
    protected String createInsertStatement() {

        // This column order fixes the parameter positions bound in bindInsertValues: uri is 1,
        // observations 2, and so on up to remote_id at 9. Adding or moving a column means
        // renumbering both places. date_modified and date_deleted are not part of the insert.
        return new DBPreparedSentenceInsert.Builder( "dot_image" )
                .addColumNames(
                        "uri",
                        "observations",
                        "dot_id",
                        "image_width",
                        "image_height",
                        "date_creation",
                        "state",
                        "dirty",
                        "remote_id"
                )
                .build().toString();
    }

    @Override
    protected void setDaoInstances(DotImage entity) {
        entity.set_DotDao(this.dotDao);
    }

    @Override
    protected void bindInsertValues(DotImage entity, SQLiteStatement sqLiteStatement, Date date) {
        /* {@code uri} is a required column. */
        sqLiteStatement.bindString( 1, entity.getURI() );

        // Observations is optional, so a null is bound as SQL NULL rather than passed to
        // bindString.
        if( entity.getObservations() == null ){
            sqLiteStatement.bindNull( 2 );
        } else {
            sqLiteStatement.bindString( 2, entity.getObservations() );
        }

        sqLiteStatement.bindLong( 3, entity.getDotId() );
        sqLiteStatement.bindLong( 4, entity.getWidthPreview() );
        sqLiteStatement.bindLong( 5, entity.getHeightPreview() );
        // The date argument becomes date_creation here, while the update path writes the same
        // argument to date_modified.
        sqLiteStatement.bindLong( 6, date.getTime() );
        sqLiteStatement.bindString( 7, entity.getState().getValue() );
        // A missing dirty flag or remote id is stored as -1. For example, a DotImage whose
        // remoteId is null is inserted with remote_id -1.
        sqLiteStatement.bindLong( 8, entity.getDirty() == null ? -1 : entity.getDirty().intValue() );
        sqLiteStatement.bindLong( 9, entity.getRemoteId() == null ? -1 : entity.getRemoteId().longValue() );
    }

    @Override
    protected void bindUpdateValues(DotImage entity, ContentValues contentValues, Date date) {
        contentValues.put( "uri", entity.getURI() );

        // When observations is null it is simply left out of the values, so the update keeps
        // whatever observations the row already holds.
        if( entity.getObservations() != null ) {
            contentValues.put( "observations", entity.getObservations() );
        }

        contentValues.put( "dot_id", entity.getDotId() );
        contentValues.put( "image_width", entity.getWidthPreview() );
        contentValues.put( "image_height", entity.getHeightPreview() );
        contentValues.put( "date_modified", date.getTime() );
        contentValues.put( "state", entity.getState().getValue() );
        contentValues.put( "dirty", entity.getDirty() == null ? -1L : entity.getDirty().intValue() );
        contentValues.put( "remote_id", entity.getRemoteId() == null? -1 : entity.getRemoteId().longValue() );

    }

    @Override
    protected DotImage buildFromCursor(Cursor cursor) {
        // Returns null for a null cursor. Otherwise it reads the current row by fixed position: 0
        // id, 1 uri, 2 observations, 3 to 5 the creation, modification and deletion times, 6
        // state, 7 dot_id, 8 and 9 the preview width and height, 10 dirty, 11 remote_id.
        DotImage aImagePoint = null;
        if( cursor != null ) {

            aImagePoint = new DotImage();

            aImagePoint.setId( cursor.getLong( 0 ) );
            aImagePoint.setURI( cursor.getString( 1 ) );
            aImagePoint.setObservations( cursor.getString( 2 ) );

            {
                // Cursor.getLong yields 0 for SQL NULL, so a zero timestamp is treated as absent
                // and leaves the date unset; the next two blocks apply the same rule.
                Long timestamp = cursor.getLong( 3 );
                if( timestamp != null && timestamp != 0 ) {
                    aImagePoint.setDateCreated( new Date( timestamp ) );
                }
            }

            {
                Long timestamp = cursor.getLong( 4 );
                if( timestamp != null && timestamp != 0 ) {
                    aImagePoint.setDateModified( new Date( timestamp ) );
                }
            }

            {
                Long timestamp = cursor.getLong( 5 );
                if( timestamp != null && timestamp != 0 ) {
                    aImagePoint.setDateDeleted( new Date( timestamp ) );
                }
            }

            aImagePoint.setState( StateType.getState( cursor.getString( 6 ) ) );
            aImagePoint.setDotId( cursor.getLong( 7 ) );
            aImagePoint.setWidthPreview( cursor.getInt( 8 ) );
            aImagePoint.setHeightPreview( cursor.getInt( 9 ) );
            aImagePoint.setDirty( cursor.getInt( 10 ) );
            aImagePoint.setRemoteId( cursor.getLong( 11 ) );

            // Gives rows read back the same DotDao that setDaoInstances gives to entities being
            // saved.
            aImagePoint.set_DotDao( this.dotDao );

        }

        return aImagePoint;
    }

    @Override
    protected String[] getColumnsInSelect() {
        // buildFromCursor reads columns by index, so the order returned here must line up with
        // those positions.
        return DotImageTable.getColumnsInSelect();
    }

    @Override
    protected String getTableName() {
        return "dot_image";
    }
}
