/*
 * Defines the alarm table's schema as three parallel arrays of names, types and rules, and uses
 * them both to create the table and to upgrade an older one. onCreate adds every column plus a
 * foreign key from dot_id to the dot table, while upgradeTable adds only the columns the existing
 * table lacks. Entry i of each array describes the same column, so the arrays must keep the same
 * length and order.
 */
package com.welretia.medical.molexplore.domain.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.util.DBSentenceCreator;

public final class AlarmTable {

    public static final String TABLE_NAME = "alarm";

    /**
     * Columnas de la tabla.
     */
    public static final class Columns implements BaseTable.BaseColumns {
        public static final String EVENT_ID = "event_id";
        public static final String DATE_INI = "date_ini";
        public static final String FREQUENCY = "frequency";
        public static final String DOT_ID = "dot_id";
    }


    public static final void onCreate(SQLiteDatabase db){
        DBSentenceCreator.Builder builder = new DBSentenceCreator.Builder(TABLE_NAME);

        // Each array getter builds a new array on every call; entry 1, for example, pairs event_id
        // with LONG and NULL.
        for (int i = 0; i < getColumnsInSelect().length; i++) {
            builder.addColumn(getColumnsInSelect()[i], getColumnTypeInSelect()[i], getColumnRulesInSelect()[i]);
        }


        // Links dot_id to the _id column of the dot table, passing RESTRICT and CASCADE as the
        // constraint's actions.
        builder.addForeignConstraint("FK_DOT_ALARM", Columns.DOT_ID, "dot", Columns._ID, "RESTRICT", "CASCADE");


        builder.build().execute(db);
    }

    public static final void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion){
        if ( oldVersion < newVersion ){
            upgradeTable(db);
        }
    }

    public static final void upgradeTable(SQLiteDatabase db){

        // The query is read only for its column names; getColumnIndex returns -1 for a column the
        // table does not have.
        Cursor cursor = db.rawQuery("SELECT * FROM "+TABLE_NAME , null);

        for (int i = 0; i < getColumnsInSelect().length; i++) {

            int columnIndex = cursor.getColumnIndex(getColumnsInSelect()[i]);
            if(columnIndex<0) {
                // Columns already present keep their type and rule. A missing frequency column,
                // INTEGER with NOT NULL, gets NOT NULL DEFAULT '0' from addedColumnRule, giving
                // ALTER TABLE alarm ADD COLUMN frequency INTEGER NOT NULL DEFAULT '0';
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
        // Removes every row but keeps the table and its columns.
        db.execSQL("DELETE FROM "+TABLE_NAME);
    }

    public static String[] getColumnsInSelect(){
        return new String[]{
                Columns._ID,
                Columns.EVENT_ID,
                Columns.DATE_INI,
                Columns.FREQUENCY,
                Columns.DOT_ID,
                Columns.DATE_CREATION,
                Columns.DATE_MODIFIED,
                Columns.DATE_DELETED,
                Columns.STATE,
                Columns.DIRTY,
                Columns.REMOTE_ID
        };
    }

    public static String[] getColumnTypeInSelect(){
        return new String[]{
                "INTEGER",
                "LONG",
                "DOUBLE",
                "INTEGER",
                "INTEGER",
                "INTEGER",
                "INTEGER",
                "INTEGER",
                "VARCHAR(1)",
                "INTEGER",
                "INTEGER"};
    }

    public static String[] getColumnRulesInSelect(){
        return new String[]{
                "PRIMARY KEY",
                "NULL",
                "NOT NULL",
                "NOT NULL",
                "NOT NULL",
                "NULL",
                "NULL",
                "NULL",
                "NOT NULL",
                "NULL",
                "NULL"};
    }
}
