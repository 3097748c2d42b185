/*
 * Defines the profile_body_part table, whose rows hold a profile_id and a body_part_id, each tied
 * by a foreign key to the _id of its table. Names, types and rules sit in three parallel arrays
 * that the create and upgrade paths read by shared index. onCreate feeds every entry to a
 * DBSentenceCreator builder, adds both foreign keys and runs the statement. onUpdate calls
 * upgradeTable, which only appends columns the live table lacks.
 */
package com.welretia.medical.molexplore.domain.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welretia.medical.molexplore.util.DBSentenceCreator;

public final class ProfileBodyPartTable {

    public static final String TABLE_NAME = "profile_body_part";

    public static void onCreate(SQLiteDatabase db)
    {
        DBSentenceCreator.Builder sB = new DBSentenceCreator.Builder(TABLE_NAME);

        // The type and rule arrays are indexed by the column array's length, so all three must
        // keep the same length and order; entry 1, for example, pairs profile_id with INTEGER and
        // NOT NULL.
        for(int i=0; i<ProfileBodyPartTable.getColumnsInSelect().length; i++)
        {
            sB.addColumn(
                    ProfileBodyPartTable.getColumnsInSelect()[i],
                    ProfileBodyPartTable.getColumnTypeInSelect()[i],
                    ProfileBodyPartTable.getColumnRulesInSelect()[i]);

        }

        sB.addForeignConstraint("FK_PROFILE_PROFILE_BODY_PART", ProfileBodyPartTable.Columns.PROFILE_ID, ProfileTable.TABLE_NAME, "_id", "RESTRICT", "CASCADE");
        // The referenced table is given as the literal "body_part" rather than a constant, so
        // renaming that table means changing this string as well.
        sB.addForeignConstraint("FK_BODY_PART_PROFILE_BODY_PART",ProfileBodyPartTable.Columns.BODYPART_ID,"body_part","_id",
                "RESTRICT", "CASCADE");
        sB.build().execute(db);

    }

    public final static void onUpdate(SQLiteDatabase db, int oldV, int newV){

        // Equal or lower versions leave the table untouched.
        if(oldV < newV)
        {
            upgradeTable(db);
        }
    }

    public final static void upgradeTable(SQLiteDatabase db){

        // The cursor is read only for its column names, so the check works even when the table has
        // no rows.
        Cursor cursor =
                db.rawQuery("SELECT * FROM "+ProfileBodyPartTable.TABLE_NAME,null);

        for(int i=0;i<ProfileBodyPartTable.getColumnsInSelect().length;i++){
            // getColumnIndex returns -1 for a name the table lacks; only such columns are added,
            // and existing columns are never altered or removed.
            if(cursor.getColumnIndex(ProfileBodyPartTable.getColumnsInSelect()[i]) < 0){
                db.execSQL("ALTER TABLE "
                        + ProfileBodyPartTable.TABLE_NAME + " ADD COLUMN "
                        + ProfileBodyPartTable.getColumnsInSelect()[i] + " " +ProfileBodyPartTable.getColumnTypeInSelect()[i] +" " +BaseTable.addedColumnRule(ProfileBodyPartTable.getColumnsInSelect()[i], ProfileBodyPartTable.getColumnTypeInSelect()[i], ProfileBodyPartTable.getColumnRulesInSelect()[i])  + ";");
            }
        }

        cursor.close();
    }

    public final static void dropTable(SQLiteDatabase db) {
        // IF EXISTS makes the drop do nothing when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public static String[] getColumnsInSelect() {
        return new String[]{"_id", "profile_id", "body_part_id", "date_creation", "date_modified", "date_deleted",
                "state", "dirty", "remote_id"};
    }


    public static String[] getColumnTypeInSelect() {
        return new String[]{"INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "VARCHAR(1)", "INTEGER",
                "INTEGER"};
    }

    public static String[] getColumnRulesInSelect() {
        return new String[]{"PRIMARY KEY", "NOT NULL", "NOT NULL", "NULL", "NULL", "NULL", "NOT NULL", "NULL", "NULL"};
    }

    public final static void clearTable(SQLiteDatabase db){
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }

    public final static class Columns implements BaseTable.BaseColumns {
        public final static String PROFILE_ID = "profile_id";
        public final static String BODYPART_ID  = "body_part_id";
    }
}
