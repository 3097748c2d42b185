package com.welretia.medical.molexplore.domain.table;

/**
 * Holds the column names shared by every table, including audit and sync fields.
 */
public abstract class BaseTable {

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
