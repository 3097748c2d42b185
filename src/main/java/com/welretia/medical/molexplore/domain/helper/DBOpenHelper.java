/*
 * Manages the molexplore.sqlite database through SQLiteOpenHelper, passing each lifecycle step to
 * static methods of eleven table classes in one fixed order. SQLiteOpenHelper calls onCreate when
 * the file has no schema yet and onUpgrade when its stored version is below DATABASE_VERSION, and
 * it runs each of them inside a transaction. clearTables and dropTables are called on demand and
 * fetch the writable database themselves.
 */
package com.welretia.medical.molexplore.domain.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welretia.medical.molexplore.domain.table.AlarmTable;
import com.welretia.medical.molexplore.domain.table.AnswerTable;
import com.welretia.medical.molexplore.domain.table.BodyPartTable;
import com.welretia.medical.molexplore.domain.table.DotImageTable;
import com.welretia.medical.molexplore.domain.table.DotTable;
import com.welretia.medical.molexplore.domain.table.ProfileBodyPartTable;
import com.welretia.medical.molexplore.domain.table.ProfileTable;
import com.welretia.medical.molexplore.domain.table.ProfileTestInfoTable;
import com.welretia.medical.molexplore.domain.table.QuestionTable;
import com.welretia.medical.molexplore.domain.table.UserTable;
import com.welretia.medical.molexplore.domain.table.ZoneImageTable;

public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "molexplore.sqlite";
    /**
     * Raising this makes the next open call onUpgrade with the stored number and this one.
     * DataService keeps its own copies of the name and version, which this class does not read.
     */
    private static final int DATABASE_VERSION = 10;

    public DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper wraps onCreate in one transaction, so an exception from any table here
        // rolls back every table created before it.
        UserTable.onCreate(db);
        ProfileTable.onCreate(db);
        BodyPartTable.onCreate(db);
        ProfileBodyPartTable.onCreate(db);
        DotTable.onCreate(db);
        DotImageTable.onCreate(db);
        ZoneImageTable.onCreate(db);
        AlarmTable.onCreate(db);
        QuestionTable.onCreate(db);
        AnswerTable.onCreate(db);
        ProfileTestInfoTable.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table gets the same pair and decides for itself which steps apply. For example,
        // opening a version-9 file passes (9, 10) to all eleven calls.
        UserTable.onUpdate(db, oldVersion, newVersion);
        ProfileTable.onUpdate(db, oldVersion, newVersion);
        BodyPartTable.onUpdate(db, oldVersion, newVersion);
        ProfileBodyPartTable.onUpdate(db, oldVersion, newVersion);
        DotTable.onUpdate(db, oldVersion, newVersion);
        DotImageTable.onUpdate(db, oldVersion, newVersion);
        ZoneImageTable.onUpdate(db, oldVersion, newVersion);
        AlarmTable.onUpdate(db, oldVersion, newVersion);
        QuestionTable.onUpdate(db, oldVersion, newVersion);
        AnswerTable.onUpdate(db, oldVersion, newVersion);
        ProfileTestInfoTable.onUpdate(db, oldVersion, newVersion);
    }

    public void clearTables(){
        // Each clearTable call runs on its own, with no transaction here, so a failure partway
        // leaves the earlier tables already emptied.
        SQLiteDatabase db = getWritableDatabase();
        UserTable.clearTable(db);
        ProfileTable.clearTable(db);
        BodyPartTable.clearTable(db);
        ProfileBodyPartTable.clearTable(db);
        DotTable.clearTable(db);
        DotImageTable.clearTable(db);
        ZoneImageTable.clearTable(db);
        AlarmTable.clearTable(db);
        QuestionTable.clearTable(db);
        AnswerTable.clearTable(db);
        ProfileTestInfoTable.clearTable(db);
    }

    public void dropTables(){
        // Nothing recreates dropped tables afterwards. The stored version stays at 10, so
        // SQLiteOpenHelper will not call onCreate again on later opens.
        SQLiteDatabase db = getWritableDatabase();
        UserTable.dropTable(db);
        ProfileTable.dropTable(db);
        BodyPartTable.dropTable(db);
        ProfileBodyPartTable.dropTable(db);
        DotTable.dropTable(db);
        DotImageTable.dropTable(db);
        ZoneImageTable.dropTable(db);
        AlarmTable.dropTable(db);
        QuestionTable.clearTable(db);
        AnswerTable.clearTable(db);
        ProfileTestInfoTable.clearTable(db);
    }
}
