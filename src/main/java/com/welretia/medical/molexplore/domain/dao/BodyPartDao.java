/*
 * Stores BodyPart rows keyed by a body part type and an orientation, both kept as integer enum
 * values, on top of AuditableDao's save, soft delete and state filtering. Lookups go through
 * findAllWithColumnsAndValues, so results come in ascending _id order and hold only Created or
 * Modified rows. Each body part built or saved receives the ProfileBodyPartDao supplied through
 * its setter.
 */
package com.welretia.medical.molexplore.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.table.BodyPartTable;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.util.DBPreparedSentenceInsert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BodyPartDao extends AuditableDao<BodyPart> {

	/**
	 * Null until setProfileBodyPartDao is called; the reference is copied onto each entity as it
	 * stands at that moment.
	 */
	private ProfileBodyPartDao profileBodyPartDao;

	public BodyPartDao(SQLiteDatabase sqLiteDatabase) {
		super(sqLiteDatabase);
	}

	public void setProfileBodyPartDao(ProfileBodyPartDao profileBodyPartDao) {
		this.profileBodyPartDao = profileBodyPartDao;
	}

	public BodyPart findWithBodyPartTypeAndOrientationType(
			final BodyPartType bodyPartType, final OrientationType orientation) {

		// Both filters must match; for example, type value 3 and orientation value 1 give the
		// arguments "3" and "1", followed by the two state values.
		List<BodyPart> bodyPartList = findAllWithColumnsAndValues(new ArrayList<String>() { 
				{ add("body_part"); 
					add("orientation"); } }, 
				new ArrayList<Object>() { 
					{ add(bodyPartType.getValue());
						add(orientation.getValue()); } });

		// Returns the active match with the lowest _id, or null when there is none.
		return bodyPartList.size() == 0 ? null : bodyPartList.get(0);
	}

	public List<BodyPart> findWithBodyPartType(final BodyPartType bodyPartType) {

		// Filters on type only, so rows for every orientation of that type may come back, in
		// ascending _id order.
		return new ArrayList<BodyPart>(findAllWithColumnsAndValues(new ArrayList<String>() { 
				{ add("body_part"); } }, 
				new ArrayList<Object>() { 
					{ add(bodyPartType.getValue()); } }));
	}

	@Override
	protected String createInsertStatement() {

		return new DBPreparedSentenceInsert.Builder("body_part")
				.addColumNames("body_part",
						"orientation",
						"date_creation",
						"state",
						"dirty",
						"remote_id").build()
				.toString();
	}

	@Override
	protected void setDaoInstances(BodyPart entity) {
		entity.set_ProfileBodyPartDao(profileBodyPartDao);
	}

	@Override
	protected void bindInsertValues(BodyPart bodyPart,
			SQLiteStatement sqLiteStatement, Date now) {

		// Bind positions follow the column order in createInsertStatement; a null dirty or remote
		// id is stored as -1.
		sqLiteStatement.bindLong(
				1, bodyPart.getBodyPart().getValue());
		sqLiteStatement.bindLong(
				2, bodyPart.getOrientation().getValue());
		sqLiteStatement.bindLong(
				3, now.getTime());
		sqLiteStatement.bindString(
				4, bodyPart.getState().getValue());
		sqLiteStatement.bindLong(
				5, (bodyPart.getDirty() == null ? -1: bodyPart.getDirty()));
		sqLiteStatement.bindLong(
				6, (bodyPart.getRemoteId() == null ? -1: bodyPart.getRemoteId()));
	}

	@Override
	protected void bindUpdateValues(BodyPart bodyPart,
			ContentValues contentValues, Date now) {
		throw new RuntimeException();
	}

	/**
	 * In this table, dirty and remote_id sit at indexes 7 and 8, right after the state.
	 */
	@Override
	protected BodyPart buildFromCursor(Cursor c) {
		BodyPart bodyPart = null;

		if (c != null) {
			bodyPart = new BodyPart();
			bodyPart.setId(c.getLong(0));
			// Index 0 is _id, 1 the body part type and 2 the orientation; indexes 3 to 5 hold the
			// creation, modified and deleted dates, and a stored 0 leaves a date unset.
			bodyPart.setBodyPart(BodyPartType.getBodyPart(c
					.getInt(1)));
			bodyPart
					.setOrientation(OrientationType.getOrientation(c
							.getInt(2)));

			Long creationDate = c
					.getLong(3);
			if (creationDate != null && creationDate != 0) {
				bodyPart.setDateCreated(new Date(creationDate));
			}

			Long modifiedDate = c
					.getLong(4);
			if (modifiedDate != null && modifiedDate != 0) {
				bodyPart.setDateModified(new Date(modifiedDate));
			}

			Long deletedDate = c.getLong(5);
			if (deletedDate != null && deletedDate != 0) {
				bodyPart.setDateDeleted(new Date(deletedDate));
			}
			
			bodyPart.setDirty(c
					.getInt(7));
			
			bodyPart.setRemoteId(c
					.getLong(8));
			
			// The state at index 6 is read last, after dirty and remote_id.
			bodyPart.setState(StateType.getState(c
					.getString(6)));

			bodyPart.set_ProfileBodyPartDao(profileBodyPartDao);

		}

		return bodyPart;
	}

	@Override
	protected String[] getColumnsInSelect() {
		return BodyPartTable.getColumnsInSelect();
	}

	@Override
	protected String getTableName() {
		return "body_part";
	}

}
