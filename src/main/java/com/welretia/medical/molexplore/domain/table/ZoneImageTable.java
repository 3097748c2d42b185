/*
 * Defines the zone_image table, whose rows store a uri, free-text observations and an optional
 * profile_bodypart_id that refers by foreign key to _id in profile_body_part. onCreate builds the
 * CREATE statement from three index-aligned arrays through DBSentenceCreator and adds that foreign
 * key. On a version rise, onUpdate calls upgradeTable, which appends only missing columns.
 * dropTable and clearTable remove the table or its rows.
 */
package com.welretia.medical.molexplore.domain.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.util.DBSentenceCreator;

public class ZoneImageTable {

    public static final String TABLE_NAME = "zone_image";

    public static final void onCreate(SQLiteDatabase db)
    {
        DBSentenceCreator.Builder sB = new DBSentenceCreator.Builder(TABLE_NAME);

        for(int i=0;i<getColumnsInSelect().length;i++) {
            sB.addColumn(getColumnsInSelect()[i], getColumnTypeInSelect()[i], getColumnRulesInSelect()[i]);
        }

        // The link column's rule is NULL, so a row may leave it empty and then refers to no
        // profile_body_part row.
        sB.addForeignConstraint("FK_PROFILE_BODYPART_IMAGE", Columns.PROFILE_BODYPART_ID, ProfileBodyPartTable.TABLE_NAME,"_id"
                , "RESTRICT", "CASCADE");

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
                db.rawQuery("SELECT * FROM "+ZoneImageTable.TABLE_NAME,null);

        for(int i=0;i<ZoneImageTable.getColumnsInSelect().length;i++){
            // Absent columns give -1 and are added in array order; a missing remote_id, for
            // example, is added as INTEGER with the rule from BaseTable.addedColumnRule.
            if(cursor.getColumnIndex(ZoneImageTable.getColumnsInSelect()[i]) < 0){
                db.execSQL("ALTER TABLE "
                        + ZoneImageTable.TABLE_NAME + " ADD COLUMN "
                        + ZoneImageTable.getColumnsInSelect()[i] + " " + ZoneImageTable.getColumnTypeInSelect()[i] +" " +BaseTable.addedColumnRule(ZoneImageTable.getColumnsInSelect()[i], ZoneImageTable.getColumnTypeInSelect()[i], ZoneImageTable.getColumnRulesInSelect()[i])  + ";");
            }
        }

        cursor.close();
    }

    public final static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public final static class Columns implements BaseTable.BaseColumns{

        public final static String URI = "uri";
        /**
         * The constant name is singular, but its value is the plural observations, which is the
         * actual column name.
         */
        public final static String OBSERVATION = "observations";
        public final static String PROFILE_BODYPART_ID = "profile_bodypart_id";

    }

    public static String[] getColumnsInSelect() {
        return new String[]{"_id", "uri", "observations", "profile_bodypart_id", "date_creation", "date_modified",
                "date_deleted", "state", "dirty", "remote_id"};
    }


    public static String[] getColumnTypeInSelect() {
        return new String[]{"INTEGER", "VARCHAR(250)", "TEXT", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "VARCHAR(1)",
                "INTEGER", "INTEGER"};
    }

    public static String[] getColumnRulesInSelect() {
        // uri and state carry the only NOT NULL rules; every other column apart from _id is NULL.
        return new String[]{"PRIMARY KEY", "NOT NULL", "NULL", "NULL", "NULL", "NULL", "NULL", "NOT NULL", "NULL",
                "NULL"};
    }

    public final static void clearTable(SQLiteDatabase db){
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }

    public final static void drop(SQLiteDatabase db) {}
}
