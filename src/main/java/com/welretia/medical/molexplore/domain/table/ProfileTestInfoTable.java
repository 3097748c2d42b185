/*
 * Stores per-profile test fields, mostly integer columns for skin, lip, eyebrow, hair and eye
 * colour, mole count, parents' skin colour, sun reactions and shadow colour, plus a test_done
 * flag. Each row links to a profile through a NOT NULL profile_id foreign key. onCreate builds the
 * table from three index-aligned arrays via DBSentenceCreator and chains the foreign key straight
 * into build and execute. On a version rise, onUpdate calls upgradeTable, which adds only columns
 * the live table lacks.
 */
package com.welretia.medical.molexplore.domain.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.util.DBSentenceCreator;

public class ProfileTestInfoTable {

    public static final String TABLE_NAME = "profile_test_info";

    public static void onCreate(SQLiteDatabase db)
    {
        DBSentenceCreator.Builder sB = new DBSentenceCreator.Builder(TABLE_NAME);
        // The column array's length drives the loop, so all three arrays need the same 20 entries
        // in matching order.
        for(int i=0; i<ProfileTestInfoTable.getColumnsInSelect().length; i++)
        {
            sB.addColumn(
                    ProfileTestInfoTable.getColumnsInSelect()[i],
                    ProfileTestInfoTable.getColumnTypeInSelect()[i],
                    ProfileTestInfoTable.getColumnRulesInSelect()[i]);

        }
        // addForeignConstraint returns the builder, which lets the constraint, build and execute
        // run as one chain.
        sB.addForeignConstraint("FK_PROFILE_PROFILE_TEST_INFO", Columns.PROFILE_ID, ProfileTable.TABLE_NAME, "_id", "RESTRICT","CASCADE")
                .build().execute(db);

    }

    public final static void onUpdate(SQLiteDatabase db, int oldV, int newV){

        if(oldV < newV)
        {
            upgradeTable(db);
        }
    }

    /**
     * Missing columns are appended with ALTER TABLE in array order; columns already present are
     * left as they are, even if their declared type or rule differs from the arrays.
     */
    public final static void upgradeTable(SQLiteDatabase db){

        Cursor cursor =
                db.rawQuery("SELECT * FROM "+ProfileTestInfoTable.TABLE_NAME,null);

        for(int i=0;i<ProfileTestInfoTable.getColumnsInSelect().length;i++){
            // A name missing from the live table yields -1 here; a table without test_done, for
            // example, gets it added as TINYINT, followed by what BaseTable.addedColumnRule
            // returns for its NULL rule.
            if(cursor.getColumnIndex(ProfileTestInfoTable.getColumnsInSelect()[i]) < 0){
                db.execSQL("ALTER TABLE "
                        + ProfileTestInfoTable.TABLE_NAME + " ADD COLUMN "
                        + ProfileTestInfoTable.getColumnsInSelect()[i] + " " + ProfileTestInfoTable.getColumnTypeInSelect()[i] +" " +BaseTable.addedColumnRule(ProfileTestInfoTable.getColumnsInSelect()[i], ProfileTestInfoTable.getColumnTypeInSelect()[i], ProfileTestInfoTable.getColumnRulesInSelect()[i])  + ";");
            }
        }

        cursor.close();
    }

    public final static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public final static class Columns implements BaseTable.BaseColumns {

        public final static String SKIN_COLOR = "skin_color";
        public final static String LIPS_COLOR = "lips_color";
        public final static String EYEBROWS_COLOR = "eyebrows_color";
        public final static String HAIR_COLOR = "hair_color";
        public final static String EYES_COLOR = "eyes_color";
        public final static String MOLES_QUANTITY = "moles_quantity";
        public final static String FATHER_SKIN_COLOR = "father_skin_color";
        public final static String MOTHER_SKIN_COLOR= "mother_skin_color";
        /**
         * The constant name SUN_TANNING_ONE_HOUR maps to the column sun_tanning_one, the spelling
         * the arrays and the table use.
         */
        public final static String SUN_TANNING_ONE_HOUR = "sun_tanning_one";
        public final static String NORMAL_SUN_TANNING = "normal_sun_tanning";
        public final static String SHADOW_COLOR = "shadow_color";
        public final static String PROFILE_ID = "profile_id";
        public final static String TEST_DONE = "test_done";


    }

    public static String[] getColumnsInSelect() {
        return new String[]{"_id", "skin_color", "lips_color", "eyebrows_color", "hair_color", "eyes_color",
                "moles_quantity", "father_skin_color", "mother_skin_color", "sun_tanning_one", "normal_sun_tanning",
                "shadow_color", "profile_id", "test_done", "date_creation", "date_modified", "date_deleted", "state",
                "dirty", "remote_id"};
    }


    public static String[] getColumnTypeInSelect() {
        // test_done (index 13) is the only TINYINT, and state (17) is VARCHAR(1); every other
        // column is INTEGER.
        return new String[]{"INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER",
                "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "TINYINT", "INTEGER", "INTEGER", "INTEGER",
                "VARCHAR(1)", "INTEGER", "INTEGER"};
    }

    /**
     * Most optional fields use DEFAULT NULL. profile_id (index 12) is the only rule written NOT
     * NULL, while test_done, dirty and remote_id use NULL. state (17) gets DEFAULT NULL here,
     * where the other tables shown give it NOT NULL.
     */
    public static String[] getColumnRulesInSelect() {
        return new String[]{"PRIMARY KEY", "DEFAULT NULL", "DEFAULT NULL", "DEFAULT NULL", "DEFAULT NULL",
                "DEFAULT NULL", "DEFAULT NULL", "DEFAULT NULL", "DEFAULT NULL", "DEFAULT NULL", "DEFAULT NULL",
                "DEFAULT NULL", "NOT NULL", "NULL", "DEFAULT NULL", "DEFAULT NULL", "DEFAULT NULL", "DEFAULT NULL",
                "NULL", "NULL"};
    }

    public final static void clearTable(SQLiteDatabase db){
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }

}
