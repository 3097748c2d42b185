/*
 * Defines the answer table's schema as parallel arrays of column names, types and rules. These are
 * used to create the table, with a foreign key from question_id to the question table, and to add
 * any missing columns to an existing table. Unlike alarm, it has no dirty or remote_id column.
 */
package com.welretia.medical.molexplore.domain.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.util.DBSentenceCreator;

public class AnswerTable {

    public static final String TABLE_NAME = "answer";

    public static final class Columns implements BaseTable.BaseColumns {
        public static final String NAME = "name";
        public static final String CONTENT = "content";
        public static final String QUESTION_ID = "question_id";
    }

    public static final void onCreate(SQLiteDatabase db){
        DBSentenceCreator.Builder builder = new DBSentenceCreator.Builder(TABLE_NAME);

        // Entry i of the three arrays describes one column, so all three hold eight entries in the
        // same order.
        for (int i = 0; i < getColumnsInSelect().length; i++) {
            builder.addColumn(getColumnsInSelect()[i], getColumnTypeInSelect()[i], getColumnRulesInSelect()[i]);
        }
        builder.addForeignConstraint("FK_QUESTION",Columns.QUESTION_ID, "question", Columns._ID, "RESTRICT", "CASCADE");

        builder.build().execute(db);
    }

    public static final void drop(SQLiteDatabase db){

    }

    public static final void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion){
        // The upgrade runs only when the version increases; an equal or lower version leaves the
        // table as it is.
        if ( oldVersion < newVersion ){
            upgradeTable(db);
        }
    }

    public static final void upgradeTable(SQLiteDatabase db){

        // Only the result's column names are used, to find which listed columns the table lacks.
        Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_NAME , null);

        for (int i = 0; i < getColumnsInSelect().length; i++) {

            int columnIndex = cursor.getColumnIndex(getColumnsInSelect()[i]);
            if(columnIndex<0) {
                // A rule other than NOT NULL passes through unchanged, so a missing question_id
                // becomes ALTER TABLE answer ADD COLUMN question_id INTEGER NULL; the state
                // column, being NOT NULL, instead gets the Created state as its default.
                db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + getColumnsInSelect()[i] + " " + getColumnTypeInSelect()[i]+ " "+ BaseTable.addedColumnRule(getColumnsInSelect()[i], getColumnTypeInSelect()[i], getColumnRulesInSelect()[i])+ ";");
            }
        }
        cursor.close();

    }

    public static final void dropTable(SQLiteDatabase db){
        // IF EXISTS makes this a no-op when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public static final void clearTable(SQLiteDatabase db){
        // Deletes every row while leaving the table and its columns in place.
        db.execSQL("DELETE FROM "+TABLE_NAME);
    }

    public static String[] getColumnsInSelect(){
        return new String[]{
                Columns._ID,
                Columns.NAME,
                Columns.CONTENT,
                Columns.QUESTION_ID,
                Columns.DATE_CREATION,
                Columns.DATE_MODIFIED,
                Columns.DATE_DELETED,
                Columns.STATE
        };
    }

    public static String[] getColumnTypeInSelect(){
        return new String[]{
                "INTEGER",
                "VARCHAR(30)",
                "VARCHAR(300)",
                "INTEGER",
                "INTEGER",
                "INTEGER",
                "VARCHAR(1)",
                "INTEGER"};
    }

    public static String[] getColumnRulesInSelect(){
        return new String[]{
                "PRIMARY KEY",
                "NOT NULL",
                "NULL",
                "NULL",
                "NULL",
                "NULL",
                "NULL",
                "NOT NULL"};
    }
}
