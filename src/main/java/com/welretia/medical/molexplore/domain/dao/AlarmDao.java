/*
 * Maps Alarm entities to the alarm table on top of AuditableDao's save, soft delete and
 * Created/Modified filtering. Rows are written with a compiled insert or a ContentValues update
 * and read back by column position. The bind order, the update keys and the cursor indexes must
 * therefore all follow the table's column list. Each alarm built or saved gets the DotDao set
 * through setDotDao, so that setter must run before alarms are read or saved.
 */
package com.welretia.medical.molexplore.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.table.AlarmTable;
import com.welretia.medical.molexplore.domain.types.FrequencyType;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.util.DBPreparedSentenceInsert;

import java.util.Date;
import java.util.List;

public class AlarmDao extends AuditableDao<Alarm> {

	/**
	 * Null until setDotDao is called; whatever it holds then is passed to every alarm built or
	 * saved.
	 */
	private DotDao dotDao;
	
	public AlarmDao(SQLiteDatabase sqLiteDatabase) {
		super(sqLiteDatabase);
	}

	public void setDotDao(DotDao dotDao) {
		this.dotDao = dotDao;
	}
	
	public List<Alarm> findAllWithDotId(Long dotId) {
		// Matches only Created or Modified alarms, newest _id first.
		return findAllWithColumnId("dot_id", dotId);
	}

	/**
	 * Returns only Created or Modified alarms whose dot lies on a profile of the user, newest _id
	 * first. The user is reached through dot, profile_body_part and profile.
	 */
	public List<Alarm> findAllWithUserId(Long userId) {
		// The correlated subquery takes the place of a column name, so the filter becomes "(SELECT
		// p.user_id ...) = ?" and is compared against the user id as text.
		return findAllWithColumnId("(SELECT p.user_id FROM dot d"
				+ " JOIN profile_body_part pbp ON pbp._id = d.profile_body_part_id"
				+ " JOIN profile p ON p._id = pbp.profile_id WHERE d._id = alarm.dot_id)", userId);
	}
	
	@Override
	protected void setDaoInstances(Alarm entity) {
		entity.set_DotDao(dotDao);
	}

	@Override
	protected String getTableName() {
		return "alarm";
	}
	
	@Override
	protected String[] getColumnsInSelect() {
		return AlarmTable.getColumnsInSelect();
	}

	@Override
	protected String createInsertStatement() {

		return new DBPreparedSentenceInsert.Builder("alarm")
				.addColumNames(
						"event_id",
						"date_ini",
						"frequency",
						"dot_id",
						"date_creation",
						"state",
						"dirty",
						"remote_id").build().toString();
	}

	@Override
	protected void bindInsertValues(Alarm entity, SQLiteStatement sqLiteStatement, Date now) {
		// Bind positions 1 to 8 follow the column order in createInsertStatement; the state bound
		// at 6 is always Created, because save sets it just before this call.
		sqLiteStatement.bindLong(1, entity.getEventID());
		sqLiteStatement.bindLong(2, entity.getInitDate().getTime());
		sqLiteStatement.bindLong(3, entity.getFrequencyType().getValue());
		sqLiteStatement.bindLong(4, entity.getDotId());
		sqLiteStatement.bindLong(5, now.getTime());
		sqLiteStatement.bindString(6, entity.getState().getValue());
		// A null dirty or remote id is stored as -1 and comes back from buildFromCursor as -1, not
		// null.
		sqLiteStatement.bindLong(7, entity.getDirty() == null ? -1 : entity.getDirty());
		sqLiteStatement.bindLong(8, entity.getRemoteId() == null ? -1 : entity.getRemoteId());
	}

	@Override
	protected void bindUpdateValues(Alarm entity, ContentValues contentValues,
			Date now) {
		contentValues.put("event_id", entity.getEventID());
		contentValues.put("date_ini", entity.getInitDate().getTime());
		contentValues.put("frequency", entity.getFrequencyType().getValue());
		contentValues.put("dot_id", entity.getDotId());
		// Only date_modified is written here, so date_creation keeps its insert value.
		contentValues.put("date_modified", now.getTime());
		contentValues.put("state", entity.getState().getValue());
		contentValues.put("dirty", entity.getDirty() == null ? -1L : entity.getDirty());
		contentValues.put("remote_id", entity.getRemoteId() == null ? -1L : entity.getRemoteId());
	}

	@Override
	protected Alarm buildFromCursor(Cursor c) {
		if (c != null) {
			Alarm entity = new Alarm();
			entity.setId(c.getLong(0));
			entity.setEventID(c.getLong(1));
			// Indexes 1 to 4 hold event_id, date_ini, frequency and dot_id, with dates kept as
			// epoch milliseconds.
			entity.setInitDate(new Date(c.getLong(2)));
			entity.setFrequencyType(FrequencyType.getFrequency(c
					.getInt(3)));
			entity.setDotId(c.getLong(4));

			// Indexes 5 to 7 hold the creation, modified and deleted dates; a stored 0 leaves the
			// matching field unset.
			Long creationDate = c.getLong(5);
			if (creationDate != null && creationDate != 0) {
				entity.setDateCreated(new Date(creationDate));
			}

			Long modifiedDate = c.getLong(6);
			if (modifiedDate != null && modifiedDate != 0) {
				entity.setDateModified(new Date(modifiedDate));
			}
			
			Long deletedDate = c.getLong(7);
			if (deletedDate != null && deletedDate != 0) {
				entity.setDateDeleted(new Date(deletedDate));
			}
			
			entity.setState(StateType.getState(c.getString(8)));
			
			entity.setDirty(c.getInt(9));
			entity.setRemoteId(c.getLong(10));
			
			entity.set_DotDao(dotDao);
			
			return entity;
		}

		return null;
	}

}
