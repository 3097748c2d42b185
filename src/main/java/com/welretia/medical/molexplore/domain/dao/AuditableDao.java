/*
 * Gives each entity table a common store with soft deletion: rows are never removed, only marked
 * Deleted with a deletion time. Every read keeps only rows whose state is Created or Modified.
 * Subclasses supply the table name, the insert SQL, the column list and the mapping between entity
 * and row. Save, update and delete stamp the date and state on the entity before calling those
 * hooks, so the hooks see the new values. Cursors are read by position into entities and closed
 * once read.
 */
package com.welretia.medical.molexplore.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welretia.medical.molexplore.domain.entity.AuditableEntity;
import com.welretia.medical.molexplore.domain.types.StateType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AuditableDao<T extends AuditableEntity> implements Dao<T> {

	protected SQLiteDatabase sqLiteDatabase;
	/**
	 * Compiled on the first save and reused by every later save through this DAO.
	 */
	private SQLiteStatement mInsertStatement;
	
	/**
	 * Picks the ASC or DESC keyword for findAllWithColumnsWithValuesAndOrder.
	 */
	protected enum SortOrder {
		ASC(0), DESC(1);
		
		private int value;
		private SortOrder(int value) { this.value = value; }
	}
	
	public AuditableDao(SQLiteDatabase sqLiteDatabase) {
		this.sqLiteDatabase = sqLiteDatabase;
	}
	
	public void fillManagingInstances(T entity) {
		setDaoInstances(entity);
	}

	@Override
	public long save(T entity) {
		
		if (mInsertStatement == null) {
			mInsertStatement = sqLiteDatabase
					.compileStatement(createInsertStatement());
		}
		// Drops the values of the previous save so no binding carries over.
		mInsertStatement.clearBindings();
		
		Date now = new Date();
		entity.setDateCreated(now);
		entity.setState(StateType.Created);

		bindInsertValues(entity, mInsertStatement, now);

		// executeInsert returns the new row id, or -1 if the insert failed, and that value becomes
		// the entity's id.
		entity.setId(mInsertStatement.executeInsert());
		
		setDaoInstances(entity);
		
		return entity.getId();
	}

	@Override
	public void update(T entity) {
		
		Date now = new Date();
		entity.setDateModified(now);
		entity.setState(StateType.Modified);
		
		ContentValues contentValues = new ContentValues();
		
		bindUpdateValues(entity, contentValues, now);
		
		// The affected-row count is not checked, so an id with no row changes nothing and raises
		// no error.
		sqLiteDatabase.update(getTableName(), contentValues, "_id = ?",
				new String[] { String.valueOf(entity.getId()) });
		
	}

	@Override
	public void delete(T entity) {
		
		Date now = new Date();
		entity.setDateDeleted(now);
		entity.setState(StateType.Deleted);
		
		ContentValues contentValues = new ContentValues();
		// Only the deletion time and state change; later reads skip the row because Deleted is
		// outside their state filter.
		contentValues.put("date_deleted", now.getTime());
		contentValues.put("state", StateType.Deleted.getValue());
		
		sqLiteDatabase.update(getTableName(), contentValues, "_id = ?",
				new String[] { String.valueOf(entity.getId()) });
	}
	
	@Override
	public T get(long id) {
		
		// The limit "1" returns at most one row; a missing id and a deleted row both give null.
		Cursor c = sqLiteDatabase.query(getTableName(), getColumnsInSelect(),
				"_id = ? AND " + "(" + "state = ? OR " +
				"state = ?)", new String[] { String.valueOf(id), StateType.Created.getValue(), StateType.Modified.getValue() }, null, null, null,
				"1");
		
		
		T result = null;
		if (c.moveToFirst()) {

			result = buildFromCursor(c);
		}
		
		if (!c.isClosed()) {
			c.close();
		}

		return result;
	}
	
	@Override
	public List<T> getAll() {
		
		List<T> result = new ArrayList<T>();
		
		Cursor c = sqLiteDatabase
				.query(getTableName(), getColumnsInSelect(), "state = ? OR " +
						"state = ?", new String[] { StateType.Created.getValue(), StateType.Modified.getValue() }, null, null,
						"_id DESC");
		// Rows arrive newest _id first, and any entity that buildFromCursor returns as null is
		// left out.
		if (c.moveToFirst()) {

			do {
				T entity = buildFromCursor(c);
				if (entity != null) {
					result.add(entity);
				}
			} while (c.moveToNext());
		}
		
		if (!c.isClosed()) {
			c.close();
		}

		return result;
	}
	
	protected List<T> findAllWithColumnId(String columnName,
			Long columnId) {
		
		List<T> result = new ArrayList<T>();
		
		Cursor c = sqLiteDatabase
				.query(getTableName(), getColumnsInSelect(), columnName + " = ? AND (" +
						"state = ? OR " +
						"state = ?)", 
						new String[] { String.valueOf(columnId), StateType.Created.getValue(), StateType.Modified.getValue() }, null, null,
						"_id DESC");
		if (c.moveToFirst()) {

			do {
				T entity = buildFromCursor(c);
				if (entity != null) {
					result.add(entity);
				}
			} while (c.moveToNext());
		}
		
		if (!c.isClosed()) {
			c.close();
		}

		return result;
	}
	
	protected List<T> findAllWithColumnsAndValues(
			List<String> columns, List<Object> values) {
		
		return findAllWithColumnsWithValuesAndOrder(columns, values, "_id", SortOrder.ASC);
	}
	
	protected List<T> findAllWithColumnsWithValuesAndOrder(List<String> columns, List<Object> values, String columnOrderName, SortOrder order) {
		
		List<T> result = new ArrayList<T>();
		
		// For columns [a, b] this builds "a = ? AND b = ? AND (state = ? OR state = ?)"; with no
		// columns only the state test remains.
		StringBuilder whereClause = new StringBuilder();
		for (String column : columns) {
			whereClause.append(column);
			whereClause.append(" = ? AND ");
		}
		whereClause.append("(").append("state = ? OR " +
				"state = ?").append(")");
		
		List<String> whereValues = new ArrayList<String>();
		// Values must line up with columns by position; each is turned to text, so a null becomes
		// "null".
		for (Object value : values) {
			whereValues.add(String.valueOf(value));
		}
		
		whereValues.add(StateType.Created.getValue());
		whereValues.add(StateType.Modified.getValue());
		
		// For example, date_creation with DESC gives the order clause "date_creation DESC".
		String orderClause = (order == SortOrder.DESC) ? ( " DESC" ) : ( " ASC" );
		
		Cursor c = sqLiteDatabase
				.query(getTableName(), getColumnsInSelect(), whereClause.toString(), 
						whereValues.toArray(new String[0]), null, null, columnOrderName + orderClause);
		if (c.moveToFirst()) {

			do {
				T entity = buildFromCursor(c);
				if (entity != null) {
					result.add(entity);
				}
			} while (c.moveToNext());
		}
		
		if (!c.isClosed()) {
			c.close();
		}

		return result;
	}
	
	protected abstract String createInsertStatement();
	protected abstract void setDaoInstances(T entity);
	protected abstract String getTableName();
	protected abstract void bindInsertValues(T entity, SQLiteStatement sqLiteStatement, Date now);
	protected abstract void bindUpdateValues(T entity, ContentValues contentValues, Date now);
	protected abstract T buildFromCursor(Cursor c);
	protected abstract String[] getColumnsInSelect();
}
