/*
 * Maps Answer entities to the answer table, reusing AuditableDao for saving, soft deletion and
 * Created/Modified filtering. Unlike the other tables it has no dirty or remote_id columns, so
 * inserts bind five values and updates set five keys. Each answer built or saved receives the
 * QuestionDao set through setQuestionDao.
 */
package com.welretia.medical.molexplore.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welretia.medical.molexplore.domain.entity.Answer;
import com.welretia.medical.molexplore.domain.table.AnswerTable;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.util.DBPreparedSentenceInsert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnswerDao extends AuditableDao<Answer> {

	/**
	 * Null until setQuestionDao is called; every answer built or saved is handed this reference as
	 * it stands at that moment.
	 */
	private QuestionDao questionDao;
	
	public AnswerDao(SQLiteDatabase sqLiteDatabase) {
		super(sqLiteDatabase);
	}

	public List<Answer> findAllWithQuestionId(final Long questionID) {
		
		// The double-brace lists give one filter column and one value. Rows come back latest
		// date_creation first, e.g. an answer created at 2000 ms comes before one created at 1000
		// ms.
		return findAllWithColumnsWithValuesAndOrder(new ArrayList<String>() { { add("question_id"); } }, 
				new ArrayList<Object>() { { add(questionID); } }, 
				"date_creation",
				SortOrder.DESC);
	}
	
	@Override
	protected String createInsertStatement() {

		return new DBPreparedSentenceInsert.Builder("answer")
				.addColumNames("name",
						"content",
						"question_id",
						"date_creation",
						"state").build()
				.toString();
	}

	@Override
	protected void setDaoInstances(Answer entity) {
		entity.setQuestionDao(questionDao);
	}
	
	@Override
	protected void bindInsertValues(Answer answer,
			SQLiteStatement sqLiteStatement, Date now) {
		
		// Positions follow the column order in createInsertStatement; bindString rejects null, so
		// name and content must be non-null.
		sqLiteStatement.bindString(1, answer.getName());
		sqLiteStatement.bindString(2, answer.getContent());
		sqLiteStatement.bindLong(3, answer.getQuestionId());
		sqLiteStatement.bindLong(4, now.getTime());
		sqLiteStatement.bindString(5, answer.getState().getValue());
	}

	@Override
	protected void bindUpdateValues(Answer answer,
			ContentValues contentValues, Date now) {

		contentValues.put("name", answer.getName());
		contentValues.put("content", answer.getContent());
		contentValues.put("question_id", answer.getQuestionId());
		// The state put here is always Modified, since update sets it before calling this.
		contentValues.put("date_modified", now.getTime());
		contentValues.put("state", answer.getState().getValue());
	}

	/**
	 * Reads by position in the order _id, name, content, question_id, then the creation, modified
	 * and deleted dates and the state. A stored 0 date leaves that field unset.
	 */
	@Override
	protected Answer buildFromCursor(Cursor c) {
		Answer answer = null;

		if (c != null) {
			answer = new Answer();
			answer.setId(c.getLong(0));
			answer.setName(c.getString(1));
			answer.setContent(c.getString(2));
			answer.setQuestionId(c.getLong(3));

			Long creationDate = c.getLong(4);
			if (creationDate != null && creationDate != 0) {
				answer.setDateCreated(new Date(creationDate));
			}

			Long modifiedDate = c.getLong(5);
			if (modifiedDate != null && modifiedDate != 0) {
				answer.setDateModified(new Date(modifiedDate));
			}

			Long deletedDate = c.getLong(6);
			if (deletedDate != null && deletedDate != 0) {
				answer.setDateDeleted(new Date(deletedDate));
			}

			// State is stored as its string value and mapped back with StateType.getState.
			answer.setState(StateType.getState(c.getString(7)));
			
			answer.setQuestionDao(this.questionDao);
		}

		return answer;
	}

	@Override
	protected String[] getColumnsInSelect() {
		return AnswerTable.getColumnsInSelect();
	}

	public QuestionDao getQuestionDao() {
		return questionDao;
	}

	public void setQuestionDao(QuestionDao questionDao) {
		this.questionDao = questionDao;
	}
	
	
	@Override
	protected String getTableName() {
		return "answer";
	}

}
