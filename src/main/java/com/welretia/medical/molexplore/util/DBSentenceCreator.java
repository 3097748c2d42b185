/*
 * Builds and runs an SQLite CREATE TABLE statement from columns, a primary key, unique constraints
 * and foreign-key constraints. The nested Builder collects these into hash sets, and build copies
 * them into a new instance through its private add methods. execute writes the statement in the
 * order columns, PRIMARY KEY, UNIQUE clauses, FOREIGN KEY clauses, then runs it in a transaction
 * on the given database. Every part is kept in a HashSet, so columns and keys appear in the set's
 * iteration order, not the order added, and identical entries collapse into one.
 */
package com.welretia.medical.molexplore.util;

import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DBSentenceCreator {

    private static final String SQL_CREATE = "CREATE TABLE";
    private static final String SQL_CONSTRAINT = "CONSTRAINT";
    private static final String SQL_PRIMARY_KEY = "PRIMARY KEY";
    private static final String SQL_FOREIGN_KEY = "FOREIGN KEY";
    private static final String SQL_REFERENCES = "REFERENCES";
    private static final String SQL_ON_DELETE = "ON DELETE";
    private static final String SQL_ON_UPDATE = "ON UPDATE";
    private static final String SQL_UNIQUE = "UNIQUE";

    private String tableName;
    private Set<Column> columns;
    private Set<String> primaryKeys;
    private Set<ForeignConstraint> foreignConstraints;
    private Set<UniqueConstraint> uniqueConstraints;

    public DBSentenceCreator ()
    {
        columns = new HashSet<Column>();
        primaryKeys = new HashSet<String>();
        foreignConstraints = new HashSet<ForeignConstraint>();
        uniqueConstraints = new HashSet<UniqueConstraint>();
    }

    private void addColumn (Column col)
    {
        columns.add(col);
    }

    /**
     * Called from Builder.build with the builder's sets turned into arrays.
     */
    private void addColumns (Column [] cols)
    {
        columns.addAll(Arrays.asList(cols));
    }

    private void addForeignConstraint (ForeignConstraint con)
    {
        foreignConstraints.add(con);
    }

    private void addForeignConstraints(ForeignConstraint [] cons)
    {
        foreignConstraints.addAll(Arrays.asList(cons));
    }

    private void addUniqueConstraints(UniqueConstraint [] cons)
    {
        uniqueConstraints.addAll(Arrays.asList(cons));
    }

    private void setPrimaryKeys (String [] keys)
    {
        this.primaryKeys.addAll(Arrays.asList(keys));
    }

    /**
     * For example, columns id INTEGER and note TEXT with primary key id can give "CREATE TABLE
     * dot(id INTEGER , note TEXT , PRIMARY KEY(id));", the space before each comma coming from
     * empty options.
     */
    public void execute (SQLiteDatabase db)
    {
        StringBuilder sqlBuilder = new StringBuilder();

        sqlBuilder.append(SQL_CREATE).append(' ').append(this.tableName).append('(');

        Iterator<Column> iColumn = this.columns.iterator();

        while (iColumn.hasNext()) {
            Column column = iColumn.next();
            sqlBuilder.append(column.name).append(' ');
            sqlBuilder.append(column.type).append(' ');
            sqlBuilder.append(column.options);

            // A separator follows the last column only when a constraint clause comes next, so no
            // comma sits before the closing parenthesis.
            if ( iColumn.hasNext() )
                sqlBuilder.append(", ");
            else if ( this.foreignConstraints.size() > 0 || primaryKeys.size() > 0 || this.uniqueConstraints.size() > 0 )
                sqlBuilder.append(", ");
        }

        if ( primaryKeys.size() > 0 )
        {
            sqlBuilder.append(SQL_PRIMARY_KEY).append('(');

            Iterator<String> iPrimaryKey = this.primaryKeys.iterator();

            while ( iPrimaryKey.hasNext() ) {
                sqlBuilder.append(iPrimaryKey.next());
                if (iPrimaryKey.hasNext())
                    sqlBuilder.append(", ");
            }

            sqlBuilder.append(')');

            // A comma without a space, written only if a UNIQUE or FOREIGN KEY clause follows.
            if ( this.foreignConstraints.size() > 0 || this.uniqueConstraints.size() > 0 )
                sqlBuilder.append(',');
        }

        Iterator<UniqueConstraint> iUniqueCons = this.uniqueConstraints.iterator();

        while (iUniqueCons.hasNext())
        {
            UniqueConstraint uniqueConstraint = iUniqueCons.next();

            // A null name leaves the constraint unnamed, writing just UNIQUE (...).
            if ( uniqueConstraint.name != null )
                sqlBuilder.append(SQL_CONSTRAINT).append(' ').append(uniqueConstraint.name).append(' ');

            sqlBuilder.append(SQL_UNIQUE).append(' ').append('(');

            Iterator<String> iColunName = uniqueConstraint.columnNames.iterator();

            while ( iColunName.hasNext() ) {
                sqlBuilder.append(iColunName.next());
                if ( iColunName.hasNext() )
                    sqlBuilder.append(", ");
            }

            sqlBuilder.append(')');

            // As with columns, the last UNIQUE clause gets a separator only when foreign-key
            // clauses follow.
            if ( iUniqueCons.hasNext() )
                sqlBuilder.append(", ");
            else if ( this.foreignConstraints.size() > 0 )
                sqlBuilder.append(", ");
        }

        Iterator<ForeignConstraint> iForeignConstraint = this.foreignConstraints.iterator();

        while ( iForeignConstraint.hasNext() )
        {
            ForeignConstraint foreignConstraint = iForeignConstraint.next();

            // Unlike UNIQUE, the CONSTRAINT name is always written here.
            sqlBuilder.append(SQL_CONSTRAINT).append(' ').append(foreignConstraint.name).append(' ');
            sqlBuilder.append(SQL_FOREIGN_KEY).append(' ').append('(').append(foreignConstraint.foreignKey).append(')').append(' ');
            sqlBuilder.append(SQL_REFERENCES).append(' ').append(foreignConstraint.referenceTable).append(' ');
            sqlBuilder.append('(').append(foreignConstraint.referenceKey).append(')').append(' ');

            // The constructor turns a null action into an empty string, and an empty string leaves
            // out the ON DELETE or ON UPDATE clause.
            if ( ! foreignConstraint.onDelete.isEmpty() )
            {
                sqlBuilder.append(SQL_ON_DELETE).append(' ').append(foreignConstraint.onDelete).append(' ');
            }

            if ( ! foreignConstraint.onUpdate.isEmpty() )
            {
                sqlBuilder.append(SQL_ON_UPDATE).append(' ').append(foreignConstraint.onUpdate);
            }

            if ( iForeignConstraint.hasNext() )
                sqlBuilder.append(", ");
        }

        // Closes the parenthesis opened after the table name.
        sqlBuilder.append(')').append(';');

        // If execSQL throws, setTransactionSuccessful is skipped, so endTransaction in the finally
        // block rolls back and the exception still reaches the caller.
        db.beginTransaction();
        try {
            db.execSQL(sqlBuilder.toString());

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * One FOREIGN KEY clause; onDelete and onUpdate hold the text written after ON DELETE and ON
     * UPDATE.
     */
    private static class ForeignConstraint
    {
        public String name, foreignKey, referenceTable, referenceKey, onDelete, onUpdate;

        public ForeignConstraint (String name, String foreignKey, String referenceTable, String referenceKey, String onDelete, String onUpdate)
        {
            this.name = name;
            this.foreignKey = foreignKey;
            this.referenceTable = referenceTable;
            this.referenceKey = referenceKey;
            this.onDelete = onDelete == null ? "" : onDelete;
            this.onUpdate = onUpdate == null ? "" : onUpdate;
        }

        /**
         * Equality over every field by reflection makes two constraints with the same values a
         * single entry in a HashSet.
         */
        @Override
        public boolean equals(Object o) {
            return EqualsBuilder.reflectionEquals(this, o);
        }

        @Override
        public int hashCode() {
            return HashCodeBuilder.reflectionHashCode(this);
        }
    }

    /**
     * Options are written after the type; null becomes empty, leaving only the trailing space.
     */
    private static class Column
    {
        public String name, type, options;

        public Column (String name, String type, String options)
        {
            this.name = name;
            this.type = type;
            this.options = options == null ? "" : options;
        }

        @Override
        public boolean equals(Object o) {
            return EqualsBuilder.reflectionEquals(this, o);
        }

        @Override
        public int hashCode() {
            return HashCodeBuilder.reflectionHashCode(this);
        }
    }

    /**
     * The column names form a set, so their order inside UNIQUE (...) follows its iteration order,
     * and equality compares the whole set.
     */
    private static class UniqueConstraint
    {
        public String name;
        public Set<String> columnNames;

        public UniqueConstraint (String name, Set<String> columnNames)
        {
            this.name = name;
            this.columnNames = columnNames;
        }

        @Override
        public boolean equals(Object o) {
            return EqualsBuilder.reflectionEquals(this, o);
        }

        @Override
        public int hashCode() {
            return HashCodeBuilder.reflectionHashCode(this);
        }
    }

    /**
     * Each add or set call returns the builder for chaining; values pile up across calls, and
     * setPrimaryKeys adds to the keys instead of replacing them.
     */
    public static class Builder
    {
        private String tableName;
        private Set<Column> columns;
        private Set<String> primaryKeys;
        private Set<ForeignConstraint> foreignConstraints;
        private Set<UniqueConstraint> uniqueConstraints;

        public Builder ()
        {
            this(null);
        }

        public Builder (String tableName)
        {
            this.tableName = tableName;
            this.columns = new HashSet<Column>();
            this.foreignConstraints = new HashSet<ForeignConstraint>();
            this.primaryKeys = new HashSet<String>();
            this.uniqueConstraints = new HashSet<UniqueConstraint>();
        }

        public Builder setTableName (String tableName)
        {
            this.tableName = tableName;
            return this;
        }

        public Builder addColumn (String name, String type, String options)
        {
            this.columns.add(new Column(name, type, options));
            return this;
        }

        public Builder addColumn (String name, String type)
        {
            // Null options give a column with nothing after its type.
            return this.addColumn(name, type, null);
        }

        public Builder setPrimaryKeys (String ... keys)
        {
            this.primaryKeys.addAll(Arrays.asList(keys));
            return this;
        }

        public Builder addForeignConstraint (String name, String foreignKey, String referenceTable, String referenceKey, String onDelete, String onUpdate)
        {
            this.foreignConstraints.add(new ForeignConstraint(name, foreignKey, referenceTable, referenceKey, onDelete, onUpdate));
            return this;
        }

        public Builder addForeignConstraint (String name, String foreignKey, String referenceTable, String referenceKey)
        {
            // Null actions mean neither ON DELETE nor ON UPDATE is written.
            return this.addForeignConstraint(name, foreignKey, referenceTable, referenceKey, null, null);
        }

        public Builder addUniqueConstraint (String name, String ... columnNames)
        {
            // Repeated column names in one call collapse in the set.
            this.uniqueConstraints.add(new UniqueConstraint(name, new HashSet<String>(Arrays.asList(columnNames))));
            return this;
        }

        public DBSentenceCreator build()
        {
            // The new instance gets the elements in its own fresh sets, so later builder calls do
            // not change it.
            DBSentenceCreator sqlSentence = new DBSentenceCreator();

            sqlSentence.tableName = this.tableName;

            sqlSentence.addColumns(this.columns.toArray(new Column[0]));
            sqlSentence.setPrimaryKeys(this.primaryKeys.toArray(new String[0]));
            sqlSentence.addForeignConstraints(this.foreignConstraints.toArray(new ForeignConstraint[0]));
            sqlSentence.addUniqueConstraints(this.uniqueConstraints.toArray(new UniqueConstraint[0]));

            return sqlSentence;
        }
    }
}
