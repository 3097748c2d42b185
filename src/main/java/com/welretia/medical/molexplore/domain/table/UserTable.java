/*
 * Defines the user table of account fields (name, email, password, username, acceptanceDate) plus
 * shared date, state, dirty and remote_id columns, with a unique constraint on email. onCreate
 * turns three index-aligned arrays into a CREATE statement through DBSentenceCreator. On a version
 * rise, onUpdate runs upgradeTable, which adds only columns missing from the live table. The
 * profile table's foreign key refers to this table's _id.
 */
package com.welretia.medical.molexplore.domain.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.util.DBSentenceCreator;

public final class UserTable {

    public static final String TABLE_NAME = "user";

    public static final void onCreate(SQLiteDatabase db) {

        DBSentenceCreator.Builder sB = new DBSentenceCreator.Builder(TABLE_NAME);

        for(int i=0;i<getColumnsInSelect().length;i++) {
            sB.addColumn(getColumnsInSelect()[i], getColumnTypeInSelect()[i], getColumnRulesInSelect()[i]);
        }

        // Declares UNIQUE_EMAIL over email; upgradeTable only adds column definitions, so this
        // constraint exists only in tables built by onCreate.
        sB.addUniqueConstraint("UNIQUE_EMAIL",UserTable.Columns.EMAIL);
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
            db.rawQuery("SELECT * FROM "+UserTable.TABLE_NAME,null);

        for(int i=0;i<UserTable.getColumnsInSelect().length;i++){
            // A result of -1 marks a column absent from the live table, and only those columns get
            // an ALTER TABLE.
            if(cursor.getColumnIndex(UserTable.getColumnsInSelect()[i]) < 0){
                db.execSQL("ALTER TABLE "
                        + UserTable.TABLE_NAME + " ADD COLUMN "
                        + UserTable.getColumnsInSelect()[i] + " " + UserTable.getColumnTypeInSelect()[i] +" " +BaseTable.addedColumnRule(UserTable.getColumnsInSelect()[i], UserTable.getColumnTypeInSelect()[i], UserTable.getColumnRulesInSelect()[i])  + ";");
            }
        }

        cursor.close();
    }

    public final static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }


    /**
     * Unlike the other Columns classes this one is not static, yet its String fields are
     * compile-time constants and can be read as UserTable.Columns.EMAIL without an instance.
     */
    public final class Columns implements BaseTable.BaseColumns{

        public final static String NAME = "name";
        public final static String EMAIL = "email";
        public final static String PASSWORD = "password";
        public final static String USERNAME = "username";
        /**
         * The value keeps its camel-case spelling, matching the entry in the column array.
         */
        public final static String ACCEPTANCE_DATE = "acceptanceDate";

    }

    public static String[] getColumnsInSelect() {
        return new String[]{"_id", "name", "email", "password", "username", "date_creation", "date_modified",
                "date_deleted", "state", "acceptanceDate", "dirty", "remote_id"};
    }


    public static String[] getColumnTypeInSelect() {
        return new String[]{"INTEGER", "VARCHAR(150)", "VARCHAR(250)", "TEXT", "VARCHAR(150)", "INTEGER", "INTEGER",
                "INTEGER", "VARCHAR(1)", "INTEGER", "INTEGER", "INTEGER"};
    }

    public static String[] getColumnRulesInSelect() {
        // email, password and username are NOT NULL, and password is typed TEXT where the other
        // text fields use VARCHAR.
        return new String[]{"PRIMARY KEY", "NOT NULL", "NOT NULL", "NOT NULL", "NOT NULL", "NULL", "NULL", "NULL",
                "NOT NULL", "NULL", "NULL", "NULL"};
    }

    public final static void clearTable(SQLiteDatabase db){
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }


}
