package com.welretia.medical.molexplore.domain.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welretia.medical.molexplore.domain.entity.Question;
import com.welretia.medical.molexplore.domain.table.QuestionTable;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.util.DBPreparedSentenceInsert;

import java.util.Date;

/**
 * DAO for the question table. Unlike the user and zone image DAOs, it writes no dirty or remote_id
 * columns.
 */
public class QuestionDao extends AuditableDao<Question> {

    AnswerDao answerDao;

    public QuestionDao(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Builds statement for insert.
     *
     * @return the statement
     */
    @Override
    protected String createInsertStatement() {
        DBPreparedSentenceInsert.Builder sentenceBuilder;
        sentenceBuilder = new DBPreparedSentenceInsert.Builder("question");
        // This column order sets the placeholder positions used in bindInsertValues: name=1,
        // content=2, date_creation=3, state=4. The id and deletion date are left to the database.
        sentenceBuilder.addColumNames("name", "content", "date_creation", "state");
        return sentenceBuilder.build().toString();
    }

    /**
     * Sets dao instances' attributes to entity.
     *
     * @param entity the entity instance to set daos in
     */
    @Override
    protected void setDaoInstances(Question entity) {
        entity.setAnswerDao(answerDao);
    }

    /**
     * Binds values for insert in insert statement and in db.
     *
     * @param question  the Question instance to take values
     * @param stat the insert statement
     * @param nowDate  current date
     */
    @Override
    protected void bindInsertValues(Question question,
                                    SQLiteStatement stat, Date nowDate) {
        stat.bindString(1, question.getName());
        stat.bindString(2, question.getContent());
        // Dates are stored as epoch milliseconds. The creation stamp comes from the caller's
        // nowDate, not from the entity.
        stat.bindLong(3, nowDate.getTime());
        // State must be set, otherwise getValue throws NullPointerException.
        stat.bindString(4, question.getState().getValue());
    }

    /**
     * Binds values for update statement and in db.
     *
     * @param question the Question instance to take values
     * @param values    the values that will have the bind values in db
     * @param nowDate   current date
     */
    @Override
    protected void bindUpdateValues(Question question, ContentValues values,
                                    Date nowDate) {
        values.put("name", question.getName());
        values.put("content", question.getContent());
        // Update stamps only date_modified. date_creation is not in the values, so the stored
        // creation date is kept.
        values.put("date_modified", nowDate.getTime());
        values.put("state", question.getState().getValue());
    }

    /**
     * Builds Question instance from cursor.
     *
     * @param cursor the cursor to take data from
     * @return the Question instance
     */
    @Override
    protected Question buildFromCursor(Cursor cursor) {
        Question question = null;
        Long longHelper = null;
        // Columns are read by position, so getColumnsInSelect must list id, name, content,
        // created, modified, deleted and state in that order.
        if (cursor != null) {
            question = new Question();
            question.setId(cursor.getLong(0));
            question.setName(cursor.getString(1));
            question.setContent(cursor.getString(2));
            longHelper = cursor.getLong(3);
            // A 0 timestamp is treated as no date and leaves the field null.
            if (longHelper != null && longHelper != 0) {
                question.setDateCreated(new Date(longHelper));
            }
            longHelper = cursor.getLong(4);
            if (longHelper != null && longHelper != 0) {
                question.setDateModified(new Date(longHelper));
            }
            longHelper = cursor.getLong(5);
            if (longHelper != null && longHelper != 0) {
                question.setDateDeleted(new Date(longHelper));
            }
            question.setState(StateType.getState(cursor.getString(6)));
        }
        return question;
    }

    /**
     * Gets the array of columns in select.
     *
     * @return String array of columns
     */
    @Override
    protected String[] getColumnsInSelect() {
        return QuestionTable.getColumnsInSelect();
    }

    public AnswerDao getAnswerDao() {
        return answerDao;
    }

    public void setAnswerDao(AnswerDao answerDao) {
        this.answerDao = answerDao;
    }

    /**
     * Gets the table name.
     *
     * @return the table name
     */
    @Override
    protected String getTableName() {
        return "question";
    }
}
