/*
 * Maps Dot entities, each with x and y coordinates, a severity and a profile_body_part_id, to the
 * dot table using AuditableDao's save, soft delete and state filtering. Its three related DAOs
 * come through setters rather than the constructor, which lets DotDao and AlarmDao refer to each
 * other. Both setDaoInstances and buildFromCursor hand all three DAOs to each Dot, so the setters
 * must run before entities are read or saved.
 */
package com.welretia.medical.molexplore.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.table.DotTable;
import com.welretia.medical.molexplore.domain.types.SeverityType;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.util.DBPreparedSentenceInsert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DotDao extends AuditableDao<Dot> {

	/**
	 * All three stay null until their setters are called.
	 */
	private ProfileBodyPartDao profileBodyPartDao;
	private DotImageDao dotImageDao;
	private AlarmDao alarmDao;
	
	public DotDao(SQLiteDatabase sqLiteDatabase) {
		super(sqLiteDatabase);
	}

	public void setProfileBodyPartDao(ProfileBodyPartDao profileBodyPartDao) {
		this.profileBodyPartDao = profileBodyPartDao;
	}
	
	public void setDotImageDao(DotImageDao dotImageDao) {
		this.dotImageDao = dotImageDao;
	}
	
	public void setAlarmDao(AlarmDao alarmDao) {
		this.alarmDao = alarmDao;
	}

	public List<Dot> findDotsWithProfileBodyPartId(final Long profileBodyPartId) {
		
		// Matches by profile_body_part_id and returns active dots in ascending _id order.
		return findAllWithColumnsAndValues(new ArrayList<String>() { 
			{ add("profile_body_part_id"); } }, 
			new ArrayList<Object>() { 
				{ add(profileBodyPartId); } });
		
	}
	
	@Override
	protected String createInsertStatement() {

		return new DBPreparedSentenceInsert.Builder("dot")
				.addColumNames("x",
						"y",
						"severity",
						"profile_body_part_id",
						"date_creation",
						"state",
						"dirty",
						"remote_id").build()
				.toString();
	}

	@Override
	protected void setDaoInstances(Dot entity) {
		entity.set_ProfileBodyPartDao(profileBodyPartDao);
		entity.set_ImageDao(dotImageDao);
		entity.set_AlarmDao(alarmDao);
	}
	
	@Override
	protected void bindInsertValues(Dot entity,
			SQLiteStatement sqLiteStatement, Date now) {

		// Coordinates are bound as doubles and positions follow the column order in
		// createInsertStatement; a null dirty or remote id becomes -1.
		sqLiteStatement.bindDouble(1, entity.getX());
		sqLiteStatement.bindDouble(2, entity.getY());
		sqLiteStatement.bindLong(3, entity.getSeverityType().getValue());
		sqLiteStatement.bindLong(4, entity.getProfileBodyPartId());
		sqLiteStatement.bindLong(5, now.getTime());
		sqLiteStatement.bindString(6, entity.getState().getValue());
		sqLiteStatement.bindLong(7, entity.getDirty() == null ? -1 : entity.getDirty());
		sqLiteStatement.bindLong(8, entity.getRemoteId() == null ? -1 : entity.getRemoteId());
	}

	@Override
	protected void bindUpdateValues(Dot entity,
			ContentValues contentValues, Date now) {
		
		// Puts the same values as the insert, except that date_modified replaces date_creation;
		// the state is Modified, set by update beforehand.
		contentValues.put("x", entity.getX());
		contentValues.put("y", entity.getY());
		contentValues.put("severity", entity.getSeverityType().getValue());
		contentValues.put("profile_body_part_id", entity.getProfileBodyPartId());
		contentValues.put("date_modified", now.getTime());
		contentValues.put("state", entity.getState().getValue());
		contentValues.put("dirty", entity.getDirty() == null ? -1L : entity.getDirty());
		contentValues.put("remote_id", entity.getRemoteId() == null ? -1L : entity.getRemoteId());
	}

	@Override
	protected Dot buildFromCursor(Cursor c) {
		Dot dot = null;

		if (c != null) {
			dot = new Dot();
			dot.setId(c.getLong(0));
			// Columns are read by position, so the list from DotTable must keep this order: _id,
			// x, y, severity, profile_body_part_id, the three dates, state, dirty, remote_id.
			dot.setX(c.getDouble(1));
			dot.setY(c.getDouble(2));
			dot.setSeverityType(SeverityType.severityType(c
					.getInt(3)));
			dot.setProfileBodyPartId(c
					.getLong(4));

			Long creationDate = c
					.getLong(5);
			// A stored 0 leaves the date unset, and the same holds for the modified and deleted
			// dates.
			if (creationDate != null && creationDate != 0) {
				dot.setDateCreated(new Date(creationDate));
			}

			Long modifiedDate = c
					.getLong(6);
			if (modifiedDate != null && modifiedDate != 0) {
				dot.setDateModified(new Date(modifiedDate));
			}

			Long deletedDate = c
					.getLong(7);
			if (deletedDate != null && deletedDate != 0) {
				dot.setDateDeleted(new Date(deletedDate));
			}
			
			
			dot.setState(StateType.getState(c
					.getString(8)));
			
			dot.setDirty(c
					.getInt(9));
			
			dot.setRemoteId(c
					.getLong(10));
			
			// Same injection as setDaoInstances, repeated here for entities built from a query.
			dot.set_ProfileBodyPartDao(profileBodyPartDao);
			dot.set_ImageDao(dotImageDao);
			dot.set_AlarmDao(alarmDao);
		}

		return dot;
	}

	@Override
	protected String[] getColumnsInSelect() {
		return DotTable.getColumnsInSelect();
	}

	@Override
	protected String getTableName() {
		return "dot";
	}

}
