package com.welretia.medical.molexplore.domain.table;

import com.welretia.medical.molexplore.domain.types.StateType;

/**
 * Holds the column names shared by every table, including audit and sync fields.
 */
public abstract class BaseTable {

    /**
     * The rule for a column that an upgrade adds. SQLite adds a NOT NULL column only with a
     * default for the rows already there: their state is Created, other columns start at zero or
     * empty text.
     */
    public static String addedColumnRule(String column, String type, String rule) {
        if (!"NOT NULL".equals(rule)) {
            return rule;
        }
        String value = BaseColumns.STATE.equals(column) ? StateType.Created.getValue()
                : type.contains("CHAR") || type.equals("TEXT") ? "" : "0";
        return rule + " DEFAULT '" + value + "'";
    }

    /**
     * Columnas de la tabla.
     */
    public static interface BaseColumns extends android.provider.BaseColumns {

        public static final String DATE_CREATION = "date_creation";
        public static final String DATE_MODIFIED = "date_modified";
        public static final String DATE_DELETED  = "date_deleted";
        public static final String STATE         = "state";
        public static final String DIRTY         = "dirty";
        public static final String REMOTE_ID             = "remote_id";
    }
}
