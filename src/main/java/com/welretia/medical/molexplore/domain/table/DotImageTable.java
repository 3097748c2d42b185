/*
 * Defines the dot_image table, in which each row links an image uri, optional observations and the
 * image's width and height to one dot row through dot_id. onCreate builds the table from three
 * parallel arrays of names, types and rules and adds a foreign key from dot_id to dot._id.
 * upgradeTable uses the same arrays to add any columns an existing table lacks. No rows are
 * seeded.
 */
package com.welretia.medical.molexplore.domain.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.util.DBSentenceCreator;

public class DotImageTable {

    public static final String TABLE_NAME = "dot_image";

    public static final void onCreate(SQLiteDatabase database) {
        DBSentenceCreator.Builder builder=new DBSentenceCreator.Builder(TABLE_NAME);
        for (int i = 0; i < getColumnsInSelect().length; i++) {
            builder.addColumn(getColumnsInSelect()[i],getColumnTypeInSelect()[i],getColumnRulesInSelect()[i]);
        }
        // FK_DOT_IMAGE ties dot_id to dot._id with the actions RESTRICT and CASCADE. dot_id is
        // also NOT NULL, so every image must name a dot.
        builder.addForeignConstraint("FK_DOT_IMAGE", Columns.DOT_ID, DotTable.TABLE_NAME, "_id", "RESTRICT", "CASCADE");

        builder.build().execute(database);
    }

    public static final void onUpdate(SQLiteDatabase database,int oldVersion,int newVersion) {
        if (oldVersion < newVersion) {
            upgradeTable(database);
        }
    }

    // Adds every column that an older schema of the table is missing
    public static final void upgradeTable(SQLiteDatabase database) {

        // The cursor supplies only the current column names, which the loop checks against the
        // twelve declared columns.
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
     * Twelve columns; index i here matches index i in the type and rule arrays. For example, index
     * 7 is dot_id, INTEGER, NOT NULL.
     */
    public static String[] getColumnsInSelect() {
        return new String[]{"_id",Columns.URI,Columns.OBSERVATION,"date_creation","date_modified",
                "date_deleted","state",Columns.DOT_ID,Columns.IMAGE_WIDTH, Columns.IMAGE_HEIGHT,"dirty","remote_id"};
    }

    public static String[] getColumnTypeInSelect() {
        // uri is capped at VARCHAR(250), while observations is unbounded TEXT.
        return new String[]{"INTEGER","VARCHAR(250)", "TEXT","INTEGER","INTEGER",
                "INTEGER","VARCHAR(1)","INTEGER","INTEGER", "INTEGER",
                "INTEGER","INTEGER"

        };
    }

    /**
     * uri, state, dot_id and both image dimensions are NOT NULL; observations may be null.
     */
    public static String[] getColumnRulesInSelect() {
        return new String[]{"PRIMARY KEY","NOT NULL", "NULL","NULL","NULL",
                "NULL","NOT NULL","NOT NULL","NOT NULL", "NOT NULL",
                "NULL","NULL"

        };
    }

    /**
     * Removes every image row but keeps the table.
     */
    public final static void clearTable(SQLiteDatabase db) {
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }

    public final static void drop(SQLiteDatabase db) {

    }

    public static final class Columns implements BaseTable.BaseColumns {

        public static final String URI = "uri";
        public static final String OBSERVATION = "observations";
        public static final String DOT_ID = "dot_id";
        public static final String IMAGE_WIDTH = "image_width";
        public static final String IMAGE_HEIGHT = "image_height";

    }

}
