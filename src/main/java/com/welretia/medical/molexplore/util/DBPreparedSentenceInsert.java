/*
 * Builds the text of a parameterised SQLite INSERT statement with one ? placeholder per column.
 * The Builder gathers a table name and column names in the order given; build copies them into a
 * new instance, and toString renders the statement, which is returned as a string and not run
 * here.
 */
package com.welretia.medical.molexplore.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DBPreparedSentenceInsert {

    private static final String SQL_INSERT = "INSERT INTO";
    private static final String SQL_VALUES = "VALUES";

    private String tableName;
    private List<String> columNames;

    private DBPreparedSentenceInsert ()
    {
        columNames = new ArrayList<String>();
    }

    @Override
    public String toString()
    {
        StringBuilder sql = new StringBuilder();
        sql.append(SQL_INSERT).append(' ').append(this.tableName).append(' ').append('(');

        Iterator<String> it = columNames.iterator();

        while ( it.hasNext() )
        {
            sql.append(it.next());
            if ( it.hasNext() )
                sql.append(", ");
        }
        sql.append(')').append(' ').append(SQL_VALUES).append(' ').append('(');

        // One "?, " for every column but the last, then a closing "?": table t with columns a and
        // b gives "INSERT INTO t (a, b) VALUES (?, ?);".
        for ( int i = 0; i < columNames.size() - 1; ++i )
            sql.append("?, ");
        sql.append('?').append(')').append(';');

        return sql.toString();
    }

    public static class Builder
    {
        private String tableName;
        private List<String> columNames;

        /**
         * Leaves the table name null until setTableName is called.
         */
        public Builder ()
        {
            this(null);
        }

        public Builder (String tableName)
        {
            this.tableName = tableName;
            this.columNames = new ArrayList<String>();
        }

        public Builder setTableName (String tableName)
        {
            this.tableName = tableName;
            return this;
        }

        public Builder addColumName (String columName)
        {
            this.columNames.add(columName);
            return this;
        }

        public Builder addColumNames (String ... columNames)
        {
            this.columNames.addAll(Arrays.asList(columNames));
            return this;
        }

        public DBPreparedSentenceInsert build()
        {
            DBPreparedSentenceInsert sqlSentence = new DBPreparedSentenceInsert();

            sqlSentence.tableName = this.tableName;
            // The names are copied into the instance's own list, so later builder calls do not
            // change a sentence already built.
            sqlSentence.columNames.addAll(this.columNames);

            return sqlSentence;
        }
    }
}
