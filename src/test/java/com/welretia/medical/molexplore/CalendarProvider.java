/*
 * Serves the calendar authority once install registers it with Robolectric. Every table lives in
 * one list of ContentValues, with each row tagged by its table name (taken from the URI's first
 * path segment) and by an _id. Tests read the stored rows through rows or table, and insert,
 * query, update and delete all work on that same list.
 */
package com.welretia.medical.molexplore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The device's calendar for tests: rows kept in memory per table (Calendars, Events, Reminders),
 * addressed by id as the platform's provider does.
 */
public class CalendarProvider extends ContentProvider {

    public final List<ContentValues> rows = new ArrayList<>();

    public static CalendarProvider install() {
        return Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
    }

    private ContentValues find(Uri uri) {
        long id = ContentUris.parseId(uri);
        for (ContentValues row : rows) {
            // A row matches only when both its table and its _id agree with the URI.
            if (row.getAsString("table").equals(uri.getPathSegments().get(0)) && row.getAsLong("_id") == id) {
                return row;
            }
        }
        return null;
    }

    public List<ContentValues> table(String table) {
        List<ContentValues> found = new ArrayList<>();
        for (ContentValues row : rows) {
            if (row.getAsString("table").equals(table)) {
                found.add(row);
            }
        }
        return found;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("table", uri.getPathSegments().get(0));
        // Ids count from 1 by list size. For example, the third insert gets _id 3 and a URI ending
        // in /3, with the query part removed.
        row.put("_id", rows.size() + 1L);
        rows.add(row);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every row of the table is returned in insertion order, with the selection and sort order
        // not applied. A column absent from a row comes back null.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : table(uri.getPathSegments().get(0))) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = find(uri);
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // When find returns null, removing null from the list fails, so 0 is returned.
        return rows.remove(find(uri)) ? 1 : 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
