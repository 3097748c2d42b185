/*
 * Robolectric tests of the alerts screen reached from the main activity's drawer. setUp clears the
 * session and stores one user, then grants calendar write permission and installs the calendar
 * provider. It builds the main activity, saves two dots that each have one image and one alarm,
 * and only then opens the alerts entry, so the list starts with both alarms. The tests check the
 * row count, search narrowing, and deleting an alarm from its detail dialog or through its dot's
 * pop-up. They also check that a changed time reaches both the stored alarm and its calendar
 * event. The helpers idle the main looper after each click so posted work finishes before anything
 * is asserted.
 */
package com.welretia.medical.molexplore.ui.fragment.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.welretia.medical.molexplore.CalendarProvider;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.adapter.AlarmItemAdapter;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.BodyPart;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.entity.Profile;
import com.welretia.medical.molexplore.domain.service.DataService_;
import com.welretia.medical.molexplore.domain.types.BodyPartType;
import com.welretia.medical.molexplore.domain.types.FrequencyType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.domain.types.SeverityType;
import com.welretia.medical.molexplore.domain.types.StateType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.welretia.medical.molexplore.ui.activities.BodyPartActivity;
import com.welretia.medical.molexplore.ui.activities.BodyPartActivity_;
import com.welretia.medical.molexplore.ui.activities.MainActivity_;
import com.welretia.medical.molexplore.util.AlarmFilter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertsFragmentTest {

    /**
     * Robolectric's application object, used to grant the permission and to fetch the presenter
     * and data service singletons.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity_ activity;
    private CalendarProvider calendar;
    private DataPresenterImpl presenter;
    private AlertsFragment alerts;

    @Before
    public void setUp() throws Exception {
        Session.reset(true);
        Session.storeUser("ana@example.org", "secret", "Ana");
        // Granted before any alarm is saved, because later assertions count the calendar events
        // written for the two alarms.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        calendar = CalendarProvider.install();
        activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // saveDot reads the current profile, so the profile must be set before any dot is saved.
        Session.waitFor(() -> MolexploreApplication.getCurrentProfile() != null);
        presenter = DataPresenterImpl_.getInstance_(app);
        // The Head dot's image has observations "itchy" and the LeftHand dot's image has none, so
        // a search for "itch" should leave one of the two rows.
        saveAlarm(saveDot(BodyPartType.Head, "itchy"));
        saveAlarm(saveDot(BodyPartType.LeftHand, null));

        // The drawer entry is opened after both alarms exist, so the fragment's first list already
        // holds two rows.
        Session.openDrawerItem(activity, R.id.menu_alerts);
        alerts = (AlertsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Builds a front-facing dot at (0.25, 0.5) with low severity, linked to the profile's part of
     * the given type, and saves it. It then saves one image whose observations are the comment,
     * and returns the dot as read back by id rather than the local instance.
     */
    private Dot saveDot(BodyPartType type, String comment) {
        Profile profile = MolexploreApplication.getCurrentProfile();
        presenter.getAllProfileBodyParts(profile);
        BodyPart bodyPart = presenter.getBodyPartByTypeAndOrientation(type, OrientationType.Front);
        Dot dot = new Dot();
        dot.setX(0.25);
        dot.setY(0.5);
        dot.setSeverityType(SeverityType.Low);
        dot.setProfileBodyPart(presenter.findProfileBodyPartWithProfileIdAndBodyPartId(profile, bodyPart));
        dot.setState(StateType.Created);
        presenter.saveDot(dot);
        DotImage image = new DotImage();
        image.setURI("file:///photos/dot.jpg");
        image.setObservations(comment);
        image.setDot(dot);
        image.setWidthPreview(10);
        image.setHeightPreview(10);
        image.setState(StateType.Created);
        presenter.saveDotImage(image, null);
        return presenter.getDotById(dot);
    }

    /**
     * Each alarm starts now with no repetition and is saved under the e-mail stored in setUp, so
     * getAlarmsByUser finds it.
     */
    private void saveAlarm(Dot dot) {
        Alarm alarm = new Alarm();
        alarm.setDot(dot);
        alarm.setInitDate(new Date());
        alarm.setFrequencyType(FrequencyType.None);
        alarm.setState(StateType.Created);
        presenter.saveAlarm(alarm, alarm.getInitDate(), "ana@example.org");
    }

    /** Taps the first row; the detail dialog's view comes back. */
    private View tapFirstAlarm() {
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would be null.
        alerts.alertsListView.measure(0, 0);
        alerts.alertsListView.layout(0, 0, 500, 1000);
        alerts.alertsListView.getChildAt(0).performClick();
        // Lets the click's posted work run so the detail dialog fragment exists before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog lives in the platform fragment manager, not in the support manager that holds
        // AlertsFragment.
        return activity.getFragmentManager().findFragmentByTag("alert_detail_dialog").getView();
    }

    private void click(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDrawerEntryListsTheAlarmsAndTheSearchNarrowsThem() throws Exception {
        // Both alarms from setUp are listed, so the "no alerts" text stays hidden.
        assertEquals(2, alerts.alertsListView.getAdapter().getItemCount());
        assertEquals(View.GONE, alerts.noAlertsTextView.getVisibility());

        // The query is set without submitting, and filtering finishes asynchronously, so the count
        // is awaited before it is asserted.
        alerts.searchView.setQuery("itch", false);
        Session.waitFor(() -> alerts.alertsListView.getAdapter().getItemCount() == 1);
        assertEquals(1, alerts.alertsListView.getAdapter().getItemCount());
    }

    @Test
    public void aSearchShowsItsOwnAlarmsWhenTheNextSearchIsWorkedOutFirst() {
        // The anonymous subclass calls the filter's protected steps in a chosen order. The results
        // for "itch" are computed, then those for the empty query, and only then are the "itch"
        // results published. One row must show, so the later empty search must not change what the
        // earlier results hold.
        AlarmItemAdapter adapter = (AlarmItemAdapter) alerts.alertsListView.getAdapter();
        // "itch" is typed, then cleared: the second search is worked out before the first is shown
        new AlarmFilter(adapter, (List) presenter.getAlarmsByUser()) {{
            FilterResults itch = performFiltering("itch");
            performFiltering("");
            publishResults("itch", itch);
        }};
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void aDeletedAlarmLeavesTheListAndTheCalendar() {
        click(tapFirstAlarm(), R.id.delete_alarm_text);
        // Confirms the delete through the positive button of the most recent AlertDialog, then
        // idles so the removal is applied.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // One deletion out of two alarms leaves one stored alarm, one calendar event and one row.
        assertEquals(1, presenter.getAlarmsByUser().size());
        assertEquals(1, calendar.table("events").size());
        assertEquals(1, alerts.alertsListView.getAdapter().getItemCount());
    }

    @Test
    public void aDotDeletedFromItsPopUpTakesItsReminderAlong() throws Exception {
        Session.openDrawerItem(activity, R.id.menu_body);
        // Taps the front head-and-neck part, where setUp's Head dot lies, and builds
        // BodyPartActivity from the intent the main activity started.
        activity.findViewById(R.id.body_layout).findViewWithTag("cabeza_cuello_delantero").performClick();
        BodyPartActivity screen = Robolectric.buildActivity(BodyPartActivity_.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup drawing = screen.findViewById(R.id.partOfBodyParent);
        // Clicks the drawing's last child, taken as the dot's view, which opens its expanded
        // pop-up with the delete control.
        drawing.getChildAt(drawing.getChildCount() - 1).performClick();
        screen.findViewById(R.id.expanded_dot_delete).performClick();

        // The fragment is fetched again because opening another drawer entry replaced the one held
        // in the field.
        Session.openDrawerItem(activity, R.id.menu_alerts);
        alerts = (AlertsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertEquals(1, alerts.alertsListView.getAdapter().getItemCount());
        assertEquals(1, calendar.table("events").size());
    }

    @Test
    public void aChangedAlarmMovesItsCalendarEvent() {
        // Row 0 is the row that tapFirstAlarm taps, so this is the alarm whose time gets changed.
        Alarm tapped = ((AlarmItemAdapter) alerts.alertsListView.getAdapter()).filteredAlarmList.get(0);
        click(tapFirstAlarm(), R.id.change_alarm_text);
        View reminder = activity.getFragmentManager().findFragmentByTag("alert_calendar_dialog").getView();
        // The time picker is taken as the first child of the picker container.
        TimePicker time = (TimePicker) ((ViewGroup) reminder.findViewById(R.id.alert_datetime_picker)).getChildAt(0);
        time.setCurrentHour(7);
        time.setCurrentMinute(15);
        click(reminder, R.id.alert_date_ok_button);

        // Read back by id from the data service, so the assertion sees the stored value and not
        // the adapter's copy.
        Alarm changed = DataService_.getInstance_(app).getAlarmById(tapped.getId());
        Calendar date = Calendar.getInstance();
        // Hour and minute are read in the default time zone, the same zone the picker values were
        // set in.
        date.setTime(changed.getInitDate());
        assertEquals(7, date.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, date.get(Calendar.MINUTE));
        ContentValues moved = null;
        // Keeps the events row whose _id equals the alarm's event id.
        for (ContentValues event : calendar.table("events")) {
            if (event.getAsLong("_id").equals(changed.getEventID())) {
                moved = event;
            }
        }
        // The event's start must equal the alarm's new start to the millisecond.
        assertEquals(changed.getInitDate().getTime(), (long) moved.getAsLong(CalendarContract.Events.DTSTART));
    }
}
