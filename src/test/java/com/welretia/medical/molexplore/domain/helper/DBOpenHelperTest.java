/*
 * Opens DBOpenHelper on the test application's database and checks the schema through raw SQL: the
 * tables and seeded body parts of a new database, the columns an upgrade from version 9 restores,
 * and that a failing create leaves no transaction open. Each test opens its own helper and closes
 * the database when done. The scalar helper reads one value as text, so counts are compared as
 * strings such as "38".
 */
package com.welretia.medical.molexplore.domain.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;


import com.welretia.medical.molexplore.domain.table.UserTable;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.domain.types.StateType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBOpenHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns the first column of the first row as a string; the query must return at least one
     * row. The cursor is closed by try-with-resources.
     */
    private static String scalar(SQLiteDatabase db, String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    @Test
    public void newDatabaseHasTheTablesAndTheSeededBodyParts() {
        SQLiteDatabase db = new DBOpenHelper(context).getWritableDatabase();
        // Eleven app tables; android_metadata and sqlite_sequence are left out because Android and
        // AUTOINCREMENT create them, not the helper's own statements.
        assertEquals("11", scalar(db, "SELECT count(*) FROM sqlite_master WHERE type='table' AND name NOT IN ('android_metadata','sqlite_sequence')"));
        assertEquals("38", scalar(db, "SELECT count(*) FROM body_part WHERE state='A'"));
        // Four head rows, and exactly two lower-trunk rows among front and back.
        assertEquals("4", scalar(db, "SELECT count(*) FROM body_part WHERE body_part=?", String.valueOf(BodyPartType.Head.getValue())));
        assertEquals("2", scalar(db, "SELECT count(*) FROM body_part WHERE body_part=? AND orientation IN (?,?)",
                String.valueOf(BodyPartType.LowerTrunk.getValue()), String.valueOf(OrientationType.Front.getValue()), String.valueOf(OrientationType.Back.getValue())));
        db.close();
    }

    @Test
    public void upgradeAddsMissingColumnsWithTheirTypeAndRule() {
        SQLiteDatabase db = new DBOpenHelper(context).getWritableDatabase();
        // A user row exists before the upgrade, so the re-added name column must be filled on an
        // existing row.
        db.execSQL("INSERT INTO user(name, email, password, username, state) VALUES (?, ?, ?, ?, ?)", new Object[]{"Ana", "ana@example.org", "", "ana", "A"});
        // Each entry is table, dropped column, and the declared type the upgrade must give it
        // back.
        String[][] dropped = {{"alarm", "event_id", "LONG"}, {"answer", "content", "VARCHAR(300)"},
                {"dot", "remote_id", "INTEGER"}, {"dot_image", "observations", "TEXT"}, {"body_part", "remote_id", "INTEGER"},
                {"body_part", "orientation", "INTEGER"}, {"body_part", "state", "VARCHAR(1)"}, {"user", "name", "VARCHAR(150)"}};
        for (String[] column : dropped) {
            db.execSQL("ALTER TABLE " + column[0] + " DROP COLUMN " + column[1]);
        }
        // Stamps the file as version 9 and closes it, so the next helper opens an older database
        // and upgrades it.
        db.setVersion(9);
        db.close();

        db = new DBOpenHelper(context).getWritableDatabase();
        for (String[] column : dropped) {
            assertEquals(column[2], scalar(db, "SELECT type FROM pragma_table_info(?) WHERE name=?", column[0], column[1]));
        }
        // SQLite only adds a NOT NULL column to a table with rows when it has a non-null default,
        // so this also checks the upgrade supplies one.
        assertEquals("1", scalar(db, "SELECT \"notnull\" FROM pragma_table_info('body_part') WHERE name='orientation'"));
        // Every one of the 38 body parts gets the Created state once its state column is re-added.
        assertEquals("38", scalar(db, "SELECT count(*) FROM body_part WHERE state=?", StateType.Created.getValue()));
        assertEquals("", scalar(db, "SELECT name FROM user"));
        db.close();
    }

    @Test
    public void aFailedCreateLeavesNoTransactionOpen() {
        SQLiteDatabase db = new DBOpenHelper(context).getWritableDatabase();
        // The user table already exists, so creating it again throws; the helper must still end
        // its transaction.
        assertThrows(SQLException.class, () -> UserTable.onCreate(db));
        assertFalse(db.inTransaction());
        db.close();
    }
}
