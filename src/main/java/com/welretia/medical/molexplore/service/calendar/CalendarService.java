/*
 * Writes reminder events into the device calendar through the calendar content provider, and later
 * moves or deletes them by event id. addEvent looks up a per-user calendar whose id is cached in
 * private preferences under a key built from the user's email. If no id is cached, it creates that
 * calendar first. It then inserts a one-minute event in the calendar and attaches a ten-minute
 * alert reminder to it. removeEvent and updateEvent take the event id stored on an Alarm and reach
 * the event through a version-dependent events URI.
 */
package com.welretia.medical.molexplore.service.calendar;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.types.SeverityType;
import com.welretia.medical.molexplore.util.Util;

import java.util.Date;
import java.util.TimeZone;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class CalendarService {

    ContentResolver resolver;
    Context context;
    /**
     * URI of the most recently inserted event; each addEvent call overwrites it.
     */
    Uri uri;
    /**
     * Reassigned on every addEvent call, so it always refers to the user of the latest call.
     */
    private String calendarIdKey;
    SharedPreferences prefs;

    public CalendarService(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
        this.prefs = context.getSharedPreferences("calendar_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Add event to user calendar; returns -1 when the calendar may not be written
     */
    public long addEvent(@NonNull Date initDate, @NonNull String bodypart, @NonNull SeverityType severityType, String userEmail) {
        ContentValues values = new ContentValues();
        // Milliseconds since the epoch, used for both DTSTART and DTEND.
        long timestamp = initDate.getTime();
        String title = context.getResources().getString(R.string.mole_reminder_title);
        String sev = getSeverityType(severityType);
        // The description has two lines: the body-part label with the body part, then the severity
        // label with the localized severity text.
        String description =
                context.getResources().getString(R.string.mole_reminder_bodypart) + " " + bodypart + "\n" +
                        context.getResources().getString(R.string.mole_resminder_severity) + " " + sev;
        int id;
        // One preference key per user, "cal_id_" followed by the email, so each account caches its
        // own calendar id.
        this.calendarIdKey = "cal_id_" + userEmail;
        // check if we already have saved a calendar id for the specific user
        if (prefs.getInt(calendarIdKey, -1) > 0) {
            id = prefs.getInt(calendarIdKey, -1);
            // get calendar id
        } else {
            //create calendar
            Uri calendar = createCalendar(userEmail);
            // query for the created calendar id
            id = getCalendarId(calendar);
            // save calendar id
            prefs.edit().putInt(calendarIdKey, id).apply();
        }
        // The event is stored in the device's current default time zone.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.DTSTART, timestamp);
        values.put(CalendarContract.Events.CALENDAR_ID, id);
        values.put(CalendarContract.Events.ALL_DAY, 0);
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        // The event lasts one minute: 60 * 1000 = 60000 ms, so a start of 1,000,000 gives an end
        // of 1,060,000.
        values.put(CalendarContract.Events.DTEND, timestamp + 60 * 1000);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        // saveCalendar returns null when WRITE_CALENDAR is not granted, which gives the -1 result.
        uri = saveCalendar(values);
        if (uri == null) {
            return -1;
        }

        // The URI of the inserted event ends in the new row id. That id is returned so callers can
        // later pass it back through an Alarm to removeEvent or updateEvent.
        int eventId = Integer.parseInt(uri.getLastPathSegment());

        // add reminders to event id
        ContentValues reminderValues = new ContentValues();
        reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
        reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // The alert fires 10 minutes before DTSTART. The result of addReminders is not checked, so
        // the event id is returned even if no reminder was stored.
        reminderValues.put(CalendarContract.Reminders.MINUTES, 10);
        addReminders(reminderValues);
        return eventId;
    }

    /**
     * Reads only the _id column of the calendar row created by createCalendar. If several rows
     * come back, the last one read wins. With no rows the result stays -1, which addEvent then
     * stores as the cached id.
     */
    private int getCalendarId(Uri calendar) {
        // make a query to the created calendar
        Cursor cursor = resolver.query(calendar, new String[]{"_id"}, null, null, null);
        int id = -1;
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // get id from returned calendar records
                    id = cursor.getInt(0);
                }
            }
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * The insert goes through a URI flagged with CALLER_IS_SYNCADAPTER and carrying the account
     * name and type, as the provider requires for creating calendars. The calendar gets
     * owner-level access (CAL_ACCESS_ROOT), is visible and synced, and is named after the app. The
     * URI of the new calendar row is returned.
     */
    private Uri createCalendar(String userEmail) {
        Uri convertCal = Uri.parse(CalendarContract.Calendars.CONTENT_URI.toString()).buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, userEmail)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.google").build();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, userEmail);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.google");
        values.put(CalendarContract.Calendars.NAME, context.getResources().getString(R.string.app_name));
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, context.getResources().getString(R.string.app_name));
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Util.getColor(context, R.color.primary));
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_ROOT);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, userEmail);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.CAN_PARTIALLY_UPDATE, 1);
        // CAL_SYNC1 to CAL_SYNC8 are columns private to sync adapters; the provider stores them
        // without interpreting them.
        values.put(CalendarContract.Calendars.CAL_SYNC1, "https://www.google.com/calendar/feeds/" + userEmail + "/private/full");
        values.put(CalendarContract.Calendars.CAL_SYNC2, "https://www.google.com/calendar/feeds/default/allcalendars/full/" + userEmail);
        values.put(CalendarContract.Calendars.CAL_SYNC3, "https://www.google.com/calendar/feeds/default/allcalendars/full/" + userEmail);
        values.put(CalendarContract.Calendars.CAL_SYNC4, 1);
        values.put(CalendarContract.Calendars.CAL_SYNC5, 0);
        // CAL_SYNC8 records the creation time in milliseconds.
        values.put(CalendarContract.Calendars.CAL_SYNC8, System.currentTimeMillis());
        return context.getContentResolver().insert(convertCal, values);
    }

    /**
     * Delete calendar event
     */
    public int removeEvent(Alarm alarm) {
        // Returns the number of rows deleted, which is 0 when no event has that id.
        return deleteEvent(alarm.getEventID());
    }

    /**
     * Update calendar event
     */
    public int updateEvent(Alarm alarm) {
        // Moves the event to the alarm's init date; the result is the number of rows updated.
        return updateEvent(alarm.getEventID(), alarm.getInitDate());
    }

    /**
     * Despite the name, inserts an event row, not a calendar. It returns null instead of inserting
     * when WRITE_CALENDAR is not granted.
     */
    private Uri saveCalendar(ContentValues values) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return null;
        } else {
            return resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        }
    }

    /**
     * Inserts one reminder row, with the same permission check and null result as saveCalendar.
     */
    private Uri addReminders(ContentValues values) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            return null;
        } else {
            return resolver.insert(CalendarContract.Reminders.CONTENT_URI, values);
        }
    }

    private int deleteEvent(long eventId) {
        Uri deleteUri;
        // The event id is appended to the events URI, for example id 42 gives ".../events/42".
        deleteUri = ContentUris.withAppendedId(getUri(), eventId);
        return resolver.delete(deleteUri, null, null);
    }

    /**
     * Only DTSTART and DTEND change, keeping the one-minute length; the title, description and
     * reminders stay as they were.
     */
    private int updateEvent(long eventId, Date initDate) {
        long dateAlarm = initDate.getTime();
        Uri updateUri;
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, dateAlarm);
        values.put(CalendarContract.Events.DTEND, dateAlarm + (60 * 1000));
        updateUri = ContentUris.withAppendedId(getUri(), eventId);
        return resolver.update(updateUri, values, null, null);
    }

    private Uri getUri() {
        // API level 7 and below use the older "calendar" authority; later levels use
        // "com.android.calendar", which is the authority of CalendarContract.Events.CONTENT_URI.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1 ? Uri.parse("content://calendar/events")
                : Uri.parse("content://com.android.calendar/events");
    }

    /**
     * Maps a severity to display text. Unknown gets fixed dashes instead of a string resource, and
     * any value not listed leaves an empty string.
     */
    private String getSeverityType(SeverityType type) {
        String severity = "";
        switch (type) {
            case Unknown:
                severity = "-----";
                break;
            case Low:
                severity = context.getResources().getString(R.string.severity_low); // low
                break;
            case Medium:
                severity = context.getResources().getString(R.string.severity_medium); // medium
                break;
            case Hight:
                severity = context.getResources().getString(R.string.severity_high); // high
                break;
        }
        return severity;
    }
}
