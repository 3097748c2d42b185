/*
 * Defines the body_part table and, when it is first created, fills it with a fixed catalogue of 38
 * rows, each pairing a body part with an orientation. The schema is kept in three parallel arrays
 * of column names, types and rules. onCreate turns these arrays into a table definition, and
 * upgradeTable checks them against an existing table to add any missing columns. onCreate builds
 * the table first, then compiles one four-parameter insert into the static field and passes it to
 * each seeding helper in turn. Each helper binds a body part, an orientation, a creation time and
 * the created state for every row it writes.
 */
package com.welretia.medical.molexplore.domain.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.util.DBPreparedSentenceInsert;
import com.welretia.medical.molexplore.util.DBSentenceCreator;

/**
 * Every member is static, so callers use the class directly and never need an instance.
 */
public final class BodyPartTable {

    public static final String TABLE_NAME = "body_part";
    /**
     * Set by onCreate and handed from there to every seeding helper. It is null until onCreate has
     * run, and a later onCreate overwrites it.
     */
    private static SQLiteStatement insertStatement;

    /**
     * The table is built from the three column arrays before any insert is compiled, because the
     * insert names columns that must already exist. Seeding then runs through head, upper arms,
     * forearms, hands, upper legs, shinbones, feet and the three general zones. Rows are written
     * in that order, so where SQLite assigns _id the head rows come first.
     */
    public static final void onCreate(SQLiteDatabase database) {
        DBSentenceCreator.Builder builder = new DBSentenceCreator.Builder(TABLE_NAME);
        // Index i pairs getColumnsInSelect()[i] with the type and rule at the same index, so the
        // three arrays must keep the same length and order. Each call returns a newly built array.
        for (int i = 0; i < getColumnsInSelect().length; i++) {
            builder.addColumn(getColumnsInSelect()[i],getColumnTypeInSelect()[i],getColumnRulesInSelect()[i]);
        }
        builder.build().execute(database);

        // Compiled after the create statement so that the insert refers to a table that now
        // exists.
        insertStatement =createInsertStatement(database);

        // Head and both feet each add four rows (front, back, left, right) and the other eleven
        // helpers add two each (front, back), giving 4 + 2×4 + 11×2 = 38 rows.
        createHeadZone(insertStatement);
        //UPPER ARMS
        createRightUpperArm(insertStatement);
        // Left and right limbs are separate body part values, each with its own rows, not one part
        // with two orientations.
        createLeftUpperArm(insertStatement);
        //FOREARMS
        createRightForeArm(insertStatement);
        createLeftForeArm(insertStatement);
        //HANDS
        createRightHand(insertStatement);
        createLeftHand(insertStatement);
        //UPPER LEGS
        createRightQuadriceps(insertStatement);
        createLeftQuadriceps(insertStatement);
        //SHINBONES
        createRightShinbone(insertStatement);
        createLeftShinbone(insertStatement);
        //FEET
        createRightFoot(insertStatement);
        createLeftFoot(insertStatement);
        //GENERALS
        createAllBody(insertStatement);
        createUpperTrunk(insertStatement);
        createLowerTrunk(insertStatement);
    }

    /**
     * Only a higher newVersion triggers upgradeTable; an equal or lower one leaves the table
     * untouched. No seed rows are inserted here, so an upgrade adds columns but never body parts.
     */
    public static final void onUpdate(SQLiteDatabase database,int oldVersion,int newVersion) {
        if (oldVersion < newVersion) {
            upgradeTable(database);
        }
    }

    // Adds every column that an older schema of the table is missing
    public static final void upgradeTable(SQLiteDatabase database) {

        // Selecting every column gives a cursor whose column names reflect the table as it stands,
        // even when the table holds no rows, and the column names are all the loop reads.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME, null);

        for (int i = 0; i < getColumnsInSelect().length; i++) {
            // getColumnIndex returns -1 for a name the cursor lacks, so only absent columns are
            // added. Running the method a second time therefore adds nothing.
            if(cursor.getColumnIndex(getColumnsInSelect()[i]) < 0){
                // ALTER TABLE ADD COLUMN appends the column at the end of the table. The rule text
                // comes from BaseTable.addedColumnRule, given the name, type and declared rule,
                // not straight from the rules array.
                database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + getColumnsInSelect()[i] + " "
                        + getColumnTypeInSelect()[i] + " " + BaseTable.addedColumnRule(getColumnsInSelect()[i], getColumnTypeInSelect()[i], getColumnRulesInSelect()[i])+";");
            }
        }

        // The cursor was used only for its column names; no row is read before it is closed.
        cursor.close();

    }

    /**
     * IF EXISTS makes this a no-op rather than an error when the table is absent.
     */
    public static final void dropTable(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * Nine columns in schema order, with _id first; _id is never named in the insert. Only
     * body_part and orientation have constants here, and the other names are the same literals the
     * dot and dot_image tables use.
     */
    public static String[] getColumnsInSelect() {
        return new String[]{"_id",
                Columns.BODY_PART,
                Columns.ORIENTATION,
                "date_creation",
                "date_modified",
                "date_deleted",
                "state",
                "dirty",
                "remote_id"
        };
    }

    /**
     * Types by position in getColumnsInSelect. state is the only text column, VARCHAR(1); every
     * other column is INTEGER, including date_creation, which receives milliseconds from
     * System.currentTimeMillis.
     */
    public static String[] getColumnTypeInSelect() {
        return new String[]{
                "INTEGER",
                "INTEGER",
                "INTEGER",
                "INTEGER",
                "INTEGER",
                "INTEGER",
                "VARCHAR(1)",
                "INTEGER",
                "INTEGER"

        };
    }

    /**
     * Rules by position: _id is the primary key; body_part, orientation and state are NOT NULL;
     * the dates, dirty and remote_id may be null. The insert binds those three NOT NULL data
     * columns plus date_creation.
     */
    public static String[] getColumnRulesInSelect() {
        return new String[]{
                "PRIMARY KEY",
                "NOT NULL",
                "NOT NULL",
                "NULL",
                "NULL",
                "NULL",
                "NOT NULL",
                "NULL",
                "NULL"
        };
    }

    /**
     * Deletes every row, seeded ones included, but keeps the table; nothing in this class puts the
     * seed rows back afterwards.
     */
    public final static void clearTable(SQLiteDatabase db) {
        db.execSQL("DELETE FROM " + TABLE_NAME);
    }

    /**
     * Names of the two columns specific to this table. The schema arrays and the insert statement
     * both use these names, so the two stay in step.
     */
    public static final class Columns implements BaseTable.BaseColumns {
        public static final String BODY_PART = "body_part";
        public static final String ORIENTATION = "orientation";
    }

    /**
     * The statement is compiled on the database being created, so a later database gets its own.
     */
    private static SQLiteStatement createInsertStatement(SQLiteDatabase database) {

        // The four names set the parameter order: 1 body_part, 2 orientation, 3 date_creation, 4
        // state. Every bind in the helpers relies on this numbering, so reordering these names
        // would silently swap values between columns. _id, date_modified, date_deleted, dirty and
        // remote_id are not named and receive no value from the insert.
        DBPreparedSentenceInsert.Builder preparedBuilder = new DBPreparedSentenceInsert.Builder(TABLE_NAME);
        preparedBuilder
                .addColumNames(BodyPartTable.Columns.BODY_PART, BodyPartTable.Columns.ORIENTATION,
                        "date_creation", "state");
        // Compiled once, and the one statement is reused for all 38 seed rows, with its parameters
        // rebound before each executeInsert.
        return database.compileStatement(preparedBuilder.build().toString());
    }

    /**
     * Inserts four head rows, one for each orientation in the order front, back, left, right, all
     * with the same creation time.
     */
    private static void createHeadZone(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        // Read once so that every row this helper writes carries the same date_creation. The next
        // helper reads the clock again, so different body parts can differ by a few milliseconds.
        Long date =  System.currentTimeMillis();
        // Parameter 1 takes the numeric value of the body part, matching the INTEGER body_part
        // column.
        insertStatement.bindLong(1, BodyPartType.Head.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        // State is bound as a string to fit the VARCHAR(1) state column.
        insertStatement.bindString(4, StateType.Created.getValue());
        // executeInsert returns the new row id, which is discarded here.
        insertStatement.executeInsert();
        // Clears the previous row's values before the next row. All four parameters are then bound
        // again, so each row is built from scratch.
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.Head.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.Head.getValue());
        insertStatement.bindLong(2, OrientationType.Left.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.Head.getValue());
        insertStatement.bindLong(2, OrientationType.Right.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }
    //UPPER ARM
    private static void createRightUpperArm(SQLiteStatement insertStatement) {
        // Upper arms, forearms, hands, upper legs and shinbones each insert two rows, front then
        // back, sharing one creation time.
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.RightUpperArm.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.RightUpperArm.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }

    /**
     * Same two rows as the right upper arm, using the LeftUpperArm value.
     */
    private static void createLeftUpperArm(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.LeftUpperArm.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.LeftUpperArm.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }

    /**
     * Runs after both upper-arm helpers in onCreate, so its rows follow the four upper-arm rows.
     */
    private static void createRightForeArm(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.RightForeArm.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.RightForeArm.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }

    private static void createLeftForeArm(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.LeftForeArm.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.LeftForeArm.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }

    /**
     * Hand rows, like the limb rows above, cover only front and back; side views exist only for
     * the head and feet.
     */
    private static void createRightHand(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.RightHand.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.RightHand.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }

    private static void createLeftHand(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.LeftHand.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.LeftHand.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }

    /**
     * The upper-leg rows use the quadriceps values of BodyPartType.
     */
    private static void createRightQuadriceps(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.RightQuadriceps.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.RightQuadriceps.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }

    private static void createLeftQuadriceps(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.LeftQuadriceps.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.LeftQuadriceps.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }

    /**
     * The shinbone rows come after the upper legs, so the leg segments are written from top to
     * bottom, right side first.
     */
    private static void createRightShinbone(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.RightShinbone.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.RightShinbone.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }

    private static void createLeftShinbone(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.LeftShinbone.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.LeftShinbone.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }

    /**
     * Feet, like the head, also get left and right orientations, so this helper inserts four rows.
     */
    private static void createRightFoot(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.RightFoot.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.RightFoot.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.RightFoot.getValue());
        insertStatement.bindLong(2, OrientationType.Left.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.RightFoot.getValue());
        insertStatement.bindLong(2, OrientationType.Right.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }

    /**
     * The same four orientations as the right foot, for the LeftFoot value.
     */
    private static void createLeftFoot(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.LeftFoot.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.LeftFoot.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.LeftFoot.getValue());
        insertStatement.bindLong(2, OrientationType.Left.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.LeftFoot.getValue());
        insertStatement.bindLong(2, OrientationType.Right.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }

    /**
     * The three general zones begin here. AllBody receives front and back rows only.
     */
    private static void createAllBody(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.AllBody.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.AllBody.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }

    /**
     * Upper and lower trunk each get front and back rows, with no side orientations.
     */
    private static void createUpperTrunk(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.UpperTrunk.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.UpperTrunk.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }

    /**
     * The last helper onCreate calls, so its back row is the final one of the 38 seed rows.
     */
    private static void createLowerTrunk(SQLiteStatement insertStatement) {
        insertStatement.clearBindings();
        Long date =  System.currentTimeMillis();
        insertStatement.bindLong(1, BodyPartType.LowerTrunk.getValue());
        insertStatement.bindLong(2, OrientationType.Front.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
        insertStatement.clearBindings();
        insertStatement.bindLong(1, BodyPartType.LowerTrunk.getValue());
        insertStatement.bindLong(2, OrientationType.Back.getValue());
        insertStatement.bindLong(3, date);
        insertStatement.bindString(4, StateType.Created.getValue());
        insertStatement.executeInsert();
    }
}
