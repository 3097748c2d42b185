/*
 * Defines the dot table, in which each row places a point at real-valued x and y coordinates with
 * an integer severity and belongs to one profile_body_part row. As with the other tables, onCreate
 * turns the three parallel column arrays into a table definition plus a foreign key. upgradeTable
 * adds whatever declared columns an existing table lacks. dot_image rows reference this table's
 * _id.
 */
package com.welretia.medical.molexplore.domain.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.util.DBSentenceCreator;

public final class DotTable {

    public static final String TABLE_NAME = "dot";

    public static final void onCreate(SQLiteDatabase database) {

        DBSentenceCreator.Builder builder=new DBSentenceCreator.Builder(TABLE_NAME);
        for (int i = 0; i < getColumnsInSelect().length; i++) {
            builder.addColumn(getColumnsInSelect()[i],getColumnTypeInSelect()[i],getColumnRulesInSelect()[i]);
        }
        // The referenced table is given as the literal profile_body_part, not a constant, so
        // renaming that table means changing this string. The actions are RESTRICT and CASCADE, as
        // for dot_image.
        builder.addForeignConstraint("FK_BODY_PART_DOT", Columns.PROFILE_BODY_PART_ID, "profile_body_part", "_id", "RESTRICT", "CASCADE");

        builder.build().execute(database);

    }

    /**
     * Only a version increase runs upgradeTable, which adds missing columns and leaves existing
     * rows alone.
     */
    public static final void onUpdate(SQLiteDatabase database,int oldVersion,int newVersion) {
        if (oldVersion < newVersion) {
            upgradeTable(database);
        }
    }

    // Adds every column that an older schema of the table is missing
    public static final void upgradeTable(SQLiteDatabase database) {

        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME, null);

        for (int i = 0; i < getColumnsInSelect().length; i++) {
            if(cursor.getColumnIndex(getColumnsInSelect()[i]) < 0){
                database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + getColumnsInSelect()[i] + " "
                        + getColumnTypeInSelect()[i] + " " + BaseTable.addedColumnRule(getColumnsInSelect()[i], getColumnTypeInSelect()[i], getColumnRulesInSelect()[i])+";");
            }
        }

        cursor.close();

    }

    public static final void dropTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Eleven columns; the four dot-specific ones come right after _id, ahead of the shared date,
     * state, dirty and remote_id columns.
     */
    public static String[] getColumnsInSelect() {
        return new String[]{"_id",Columns.X,Columns.Y,Columns.SEVERITY,Columns.PROFILE_BODY_PART_ID,
                "date_creation","date_modified","date_deleted","state",
                "dirty","remote_id"};
    }

    public static String[] getColumnTypeInSelect() {
        // x and y are the only REAL columns, so coordinates may be fractional; severity is
        // INTEGER.
        return new String[]{"INTEGER","REAL", "REAL","INTEGER","INTEGER",
                "INTEGER","INTEGER","INTEGER","VARCHAR(1)",
                "INTEGER","INTEGER"

        };
    }

    public static String[] getColumnRulesInSelect() {
        // All four dot-specific columns are NOT NULL, so a dot cannot be stored without a
        // position, a severity and a body part link.
        return new String[]{"PRIMARY KEY","NOT NULL", "NOT NULL","NOT NULL","NOT NULL",
                "NULL","NULL","NULL","NOT NULL",
                "NULL","NULL"

        };
    }

    /**
     * Deleting dots that images still reference is governed by the FK_DOT_IMAGE constraint
     * whenever SQLite enforces foreign keys.
     */
    public final static void clearTable(SQLiteDatabase db) {
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }

    public static final class Columns implements BaseTable.BaseColumns {

        public static final String X = "x";
        public static final String Y = "y";
        public static final String SEVERITY = "severity";
        public static final String PROFILE_BODY_PART_ID = "profile_body_part_id";
    }

}
