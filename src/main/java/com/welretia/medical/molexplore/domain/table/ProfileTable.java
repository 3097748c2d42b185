/*
 * Describes the profile table, which holds fields such as name, birth date, gender and a picture
 * blob, plus a user_id tied by foreign key to the user table. Column names, types and rules live
 * in three index-aligned arrays. onCreate turns them into a CREATE statement through
 * DBSentenceCreator. upgradeTable checks the same arrays against the live table to add missing
 * columns. Columns gives named constants for some of those names, while dropTable and clearTable
 * remove the table or all its rows.
 */
package com.welretia.medical.molexplore.domain.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.util.DBSentenceCreator;

public final class ProfileTable {

    public static final String TABLE_NAME = "profile";

    public static final void onCreate(SQLiteDatabase db) {

        DBSentenceCreator.Builder sB = new DBSentenceCreator.Builder(TABLE_NAME);

        // Each getter builds a fresh array, so every pass allocates three arrays; the loop relies
        // on all three having equal length.
        for(int i=0;i<getColumnsInSelect().length;i++) {
            sB.addColumn(getColumnsInSelect()[i], getColumnTypeInSelect()[i], getColumnRulesInSelect()[i]);
        }

        // The constraint is named TK_PROFILE_USER and ties user_id to _id of the user table, with
        // RESTRICT and CASCADE passed as its two referential actions.
        sB.addForeignConstraint("TK_PROFILE_USER",Columns.USER_ID, UserTable.TABLE_NAME,"_id"
                , "RESTRICT", "CASCADE");

        sB.build().execute(db);

    }

    public final static void onUpdate(SQLiteDatabase db, int oldV, int newV){

        // Runs only when the version rises; beyond that comparison the version numbers are not
        // used.
        if(oldV < newV)
        {
            upgradeTable(db);
        }
    }

    public final static void upgradeTable(SQLiteDatabase db){

        Cursor cursor =
                db.rawQuery("SELECT * FROM "+ProfileTable.TABLE_NAME,null);

        for(int i=0;i<ProfileTable.getColumnsInSelect().length;i++){
            if(cursor.getColumnIndex(ProfileTable.getColumnsInSelect()[i]) < 0){
                // For a table lacking user_id (index 13) the statement starts "ALTER TABLE profile
                // ADD COLUMN user_id INTEGER " and ends with whatever BaseTable.addedColumnRule
                // returns for user_id, INTEGER and NOT NULL, so the rule is not appended verbatim.
                db.execSQL("ALTER TABLE "
                        + ProfileTable.TABLE_NAME + " ADD COLUMN "
                        + ProfileTable.getColumnsInSelect()[i] + " " + ProfileTable.getColumnTypeInSelect()[i] +" " +BaseTable.addedColumnRule(ProfileTable.getColumnsInSelect()[i], ProfileTable.getColumnTypeInSelect()[i], ProfileTable.getColumnRulesInSelect()[i])  + ";");
            }
        }

        cursor.close();

    }

    public final static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public final static class Columns implements BaseTable.BaseColumns {
        public final static String NAME = "name";
        public final static String LASTNAME = "lastname";
        public final static String BIRTHDATE = "birthdate";
        public final static String GENDER = "gender";
        public final static String USERNAME = "username";
        public final static String PICTURE = "picture";
        /**
         * The constant's name differs from its value, lasttestcheck, which is the spelling the
         * arrays and the table use.
         */
        public final static String LAST_TEST_CHECK = "lasttestcheck";
        public final static String EMAIL = "email";
        public final static String USER_ID = "user_id";
    }

    /**
     * Order matters: index i here must match index i in the type and rule arrays, and upgradeTable
     * adds missing columns in this order.
     */
    public static String[] getColumnsInSelect() {
        return new String[]{"_id", "name", "lastname", "birthdate", "gender", "username", "picture", "date_creation",
                "date_modified", "date_deleted", "state", "lasttestcheck", "email", "user_id", "dirty", "remote_id"};
    }


    public static String[] getColumnTypeInSelect() {
        return new String[]{"INTEGER", "VARCHAR(150)", "VARCHAR(150)", "INTEGER", "INTEGER", "VARCHAR(150)", "BLOB",
                "INTEGER", "INTEGER", "INTEGER", "VARCHAR(1)", "INTEGER", "VARCHAR(150)", "INTEGER", "INTEGER",
                "INTEGER"};
    }

    public static String[] getColumnRulesInSelect() {
        return new String[]{"PRIMARY KEY", "NOT NULL", "NULL", "NULL", "NOT NULL", "NOT NULL", "NULL", "NULL", "NULL",
                "NULL", "NOT NULL", "NULL", "NULL", "NOT NULL", "NULL", "NULL"};
    }

    public final static void clearTable(SQLiteDatabase db){
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }

}
