/*
 * Defines the question table, holding a name declared VARCHAR(30) and content declared
 * VARCHAR(300) plus date and state columns. Unlike the other tables shown, it has no foreign keys
 * and no dirty or remote_id columns. onCreate builds it from three index-aligned arrays via
 * DBSentenceCreator. onUpdate calls upgradeTable to add any array column the live table lacks.
 */
package com.welretia.medical.molexplore.domain.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.util.DBSentenceCreator;

public class QuestionTable {


    public static final String TABLE_NAME = "question";

    public static final void onCreate(SQLiteDatabase db) {

        DBSentenceCreator.Builder sB = new DBSentenceCreator.Builder(TABLE_NAME);

        for(int i=0;i<getColumnsInSelect().length;i++) {
            sB.addColumn(getColumnsInSelect()[i], getColumnTypeInSelect()[i], getColumnRulesInSelect()[i]);
        }

        // No constraint is added before build, so the statement carries only the seven column
        // definitions.
        sB.build().execute(db);

    }

    public final static void onUpdate(SQLiteDatabase db, int oldV, int newV){

        if(oldV < newV)
        {
            upgradeTable(db);
        }
    }

    public final static void upgradeTable(SQLiteDatabase db){

        Cursor cursor =
                db.rawQuery("SELECT * FROM "+QuestionTable.TABLE_NAME,null);

        for(int i=0;i<QuestionTable.getColumnsInSelect().length;i++){
            // If content were missing, for example, the statement would add content VARCHAR(300)
            // followed by addedColumnRule's output for its NOT NULL rule.
            if(cursor.getColumnIndex(QuestionTable.getColumnsInSelect()[i]) < 0){
                db.execSQL("ALTER TABLE "
                        + QuestionTable.TABLE_NAME + " ADD COLUMN "
                        + QuestionTable.getColumnsInSelect()[i] + " " + QuestionTable.getColumnTypeInSelect()[i] +" " +BaseTable.addedColumnRule(QuestionTable.getColumnsInSelect()[i], QuestionTable.getColumnTypeInSelect()[i], QuestionTable.getColumnRulesInSelect()[i])  + ";");
            }
        }

        cursor.close();
    }

    public final static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }


    public final static class Columns implements BaseTable.BaseColumns{

        public final static String NAME = "name";
        public final static String CONTENT = "content";

    }

    /**
     * All three arrays have seven entries, so a new column must be appended to each at the same
     * index.
     */
    public static String[] getColumnsInSelect() {
        return new String[]{"_id", "name", "content", "date_creation", "date_modified", "date_deleted", "state"};
    }


    public static String[] getColumnTypeInSelect() {
        return new String[]{"INTEGER", "VARCHAR(30)", "VARCHAR(300)", "INTEGER", "INTEGER", "INTEGER", "VARCHAR(1)"};
    }

    public static String[] getColumnRulesInSelect() {
        return new String[]{"PRIMARY KEY", "NOT NULL", "NOT NULL", "NULL", "NULL", "NULL", "NOT NULL"};
    }

    public final static void clearTable(SQLiteDatabase db){
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }

}
