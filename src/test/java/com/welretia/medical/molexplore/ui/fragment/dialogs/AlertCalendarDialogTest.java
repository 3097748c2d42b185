/*
 * Tests the reminder dialog that saves an alarm for a dot and writes a matching event into the
 * calendar. Setup stores a user, grants calendar write permission, installs CalendarProvider and
 * starts the main activity, waiting until a current profile is set. It then saves a dot on the
 * front head and passes it through a Parcel, as the dot photo screen does. open() shows the
 * dialog; tests set its time picker or six-month toggle and press OK. Then onlyAlarm() checks that
 * exactly one alarm was stored, and calendar.table() checks the rows written.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.os.Parcel;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.CalendarProvider;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.domain.types.SeverityType;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.welretia.medical.molexplore.ui.activities.MainActivity_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AlertCalendarDialogTest {

    /**
     * Application context used to grant the permission and to get the presenter.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so the rotation test can recreate the activity and reach the new instance.
     */
    private ActivityController<MainActivity_> controller;
    private MainActivity_ activity;
    /**
     * Set from CalendarProvider.install(); table() returns the rows written by table name.
     */
    private CalendarProvider calendar;
    private DataPresenterImpl presenter;
    private Dot dot;

    @Before
    public void setUp() throws Exception {
        Session.reset(true);
        Session.storeUser("ana@example.org", "secret", "Ana");
        // Granted before the activity starts, so the calendar writes made by the dialog are
        // permitted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        calendar = CalendarProvider.install();
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = controller.get();
        // The main activity sets the current profile; the body-part lookups below need it.
        Session.waitFor(() -> MolexploreApplication.getCurrentProfile() != null);
        presenter = DataPresenterImpl_.getInstance_(app);
        Profile profile = MolexploreApplication.getCurrentProfile();
        presenter.getAllProfileBodyParts(profile);
        // The dot is placed on the front head, at x 0.25, y 0.5, with medium severity and state
        // Created.
        BodyPart head = presenter.getBodyPartByTypeAndOrientation(BodyPartType.Head, OrientationType.Front);
        Dot saved = new Dot();
        saved.setX(0.25);
        saved.setY(0.5);
        saved.setSeverityType(SeverityType.Medium);
        saved.setProfileBodyPart(presenter.findProfileBodyPartWithProfileIdAndBodyPartId(profile, head));
        saved.setState(StateType.Created);
        // As the dot photo screen hands it on: through a parcel, without its data links
        Parcel parcel = Parcel.obtain();
        // saveDot's result is passed to getDotById, so the stored dot is the one written into the
        // parcel.
        parcel.writeParcelable(presenter.getDotById(presenter.saveDot(saved)), 0);
        // Rewinding to position 0 is needed before the read, or the read would start past the
        // written data.
        parcel.setDataPosition(0);
        dot = parcel.readParcelable(Dot.class.getClassLoader());
    }

    /** Opens the reminder as the dot photo screen does (showAlert). */
    private View open(String email) {
        // Null second argument and a no-op listener: the tests check only what is stored, not
        // callbacks.
        AlertCalendarDialog dialog = AlertCalendarDialog.newInstance(dot, null, email);
        dialog.setListener(entity -> { });
        dialog.set24HoursMode(true);
        // Shown under "datetime_dialog", the tag the rotation and account tests use to find it.
        dialog.show(activity.getFragmentManager(), "datetime_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    private void click(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickHalfPastNine(View view) {
        // The TimePicker is the first child of the alert_datetime_picker group, not the group
        // itself.
        TimePicker time = (TimePicker) ((ViewGroup) view.findViewById(R.id.alert_datetime_picker)).getChildAt(0);
        // 9:30 is set on the picker; tests expect HOUR_OF_DAY 9 and MINUTE 30 on the saved date.
        time.setCurrentHour(9);
        time.setCurrentMinute(30);
    }

    /**
     * Asserts there is exactly one alarm for the user and returns it, so a double save or a
     * missing save fails here.
     */
    private Alarm onlyAlarm() {
        List<?> alarms = presenter.getAlarmsByUser();
        assertEquals(1, alarms.size());
        return (Alarm) alarms.get(0);
    }

    @Test
    public void aReminderIsSavedForThePickedTimeAndWrittenIntoTheCalendar() {
        View view = open("ana@example.org");
        pickHalfPastNine(view);
        click(view, R.id.alert_date_ok_button);

        // With no toggle, the saved date must be today, at the picked time.
        Calendar saved = Calendar.getInstance();
        saved.setTime(onlyAlarm().getInitDate());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), saved.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, saved.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, saved.get(Calendar.MINUTE));
        // The first events row must start at the alarm's time in millis, and its _id must equal
        // the alarm's event id, which links the two.
        ContentValues event = calendar.table("events").get(0);
        assertEquals(saved.getTimeInMillis(), (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(onlyAlarm().getEventID(), event.getAsLong("_id"));
    }

    @Test
    public void theSixMonthsToggleSavesTheReminderSixMonthsAhead() {
        View view = open("ana@example.org");
        click(view, R.id.day6Toggle);
        click(view, R.id.alert_date_ok_button);

        // Expected date: now plus six months through Calendar.set on MONTH, which the lenient
        // Calendar rolls into the next year. For example August, month 7, plus 6 gives 13, which
        // becomes February. Only the year and day of year are compared.
        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.MONTH, expected.get(Calendar.MONTH) + 6);
        Calendar saved = Calendar.getInstance();
        saved.setTime(onlyAlarm().getInitDate());
        assertEquals(expected.get(Calendar.YEAR), saved.get(Calendar.YEAR));
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), saved.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void aRotatedReminderKeepsTheChosenTimeAndToggle() {
        View view = open("ana@example.org");
        pickHalfPastNine(view);
        click(view, R.id.day6Toggle);
        // recreate() destroys and rebuilds the activity. The dialog is then found by tag in the
        // new activity, and its OK must still use 9:30 and the six-month toggle chosen before.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        AlertCalendarDialog reminder = (AlertCalendarDialog) controller.get().getFragmentManager().findFragmentByTag("datetime_dialog");
        click(reminder.getView(), R.id.alert_date_ok_button);

        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.MONTH, expected.get(Calendar.MONTH) + 6);
        Calendar saved = Calendar.getInstance();
        saved.setTime(onlyAlarm().getInitDate());
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), saved.get(Calendar.DAY_OF_YEAR));
        assertEquals(9, saved.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, saved.get(Calendar.MINUTE));
    }

    @Test
    public void theAccountChosenAmongSeveralGetsTheReminderInItsCalendar() {
        // Two accounts are offered to the emails dialog for the same dot.
        EmailsDialog emails = EmailsDialog.newInstance(new ArrayList<>(Arrays.asList("ana@example.org", "ana@work.example")), dot);
        emails.setListener(entity -> { });
        emails.show(activity.getFragmentManager(), "emails");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = emails.getView().findViewById(R.id.emails_recyclerView);
        // Without a measure and layout pass the list has no child views, so it is laid out by hand
        // at 500 by 1000.
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        // Child 1 is the second account. Picking it opens the reminder dialog under
        // "datetime_dialog", which the next lines find.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertCalendarDialog reminder = (AlertCalendarDialog) activity.getFragmentManager().findFragmentByTag("datetime_dialog");
        click(reminder.getView(), R.id.alert_date_ok_button);
        assertEquals(1, presenter.getAlarmsByUser().size());
        // The calendar that is written must belong to the chosen account, not the first one.
        assertEquals("ana@work.example", calendar.table("calendars").get(0).getAsString(CalendarContract.Calendars.ACCOUNT_NAME));
    }
}
