/*
 * Drives the dot photo screen under Robolectric. Before each test, a session user, profile and
 * front orientation are made current and a dot with two photos is stored. Each test then opens
 * DotImageDetailActivity_ with an intent holding the dot, the starting photo index and the first
 * photo's creation time. It taps views and dialog fragments, then checks both the screen's texts
 * and what DataPresenterImpl has stored. Every tap is followed by idling the main looper so that
 * posted work and dialog transactions finish before the next lookup. Reminder tests go through the
 * combined accounts and calendar permission request and count the rows of the events table read
 * through CalendarProvider.
 */
package com.welretia.medical.molexplore.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.welretia.medical.molexplore.CalendarProvider;
import com.welretia.medical.molexplore.Photos;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.application.MolexploreApplication;
import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.domain.entity.MolexploreUser;
import com.welretia.medical.molexplore.domain.types.FrequencyType;
import com.welretia.medical.molexplore.domain.types.OrientationType;
import com.welretia.medical.molexplore.domain.types.SeverityType;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The dot photo screen, opened as the camera's footer opens it for a tapped photo. */
@RunWith(RobolectricTestRunner.class)
public class DotImageDetailActivityTest {

    /**
     * Used to build intents and, through its shadow, to grant permissions the screen checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DataPresenterImpl data;
    private Dot dot;
    private DotImageDetailActivity screen;
    private CalendarProvider calendar;

    @Before
    public void storeADotWithTwoPhotos() throws Exception {
        // The reset comes first, so each test starts with the same stored user, the first profile
        // and the front orientation made current before the presenter and the dot are created.
        Session.reset(true);
        MolexploreUser user = Session.storeUser("ana@example.org", "secret", "Ana");
        MolexploreApplication.setCurrentMolexploreUser(user);
        MolexploreApplication.setCurrentProfile(user.getProfiles().get(0));
        MolexploreApplication.setCurrentOrientation(OrientationType.Front.getValue());
        data = DataPresenterImpl_.getInstance_(app);
        // The dot has two photos, built from the colours red and green. Index 0 of getImages() is
        // what the tests below treat as the newest photo.
        dot = Photos.dotWithPhotos(Color.RED, Color.GREEN);
        // The provider is installed once per test so that calendar.table("events") can count the
        // event rows the reminder flow writes or removes.
        calendar = CalendarProvider.install();
    }

    /**
     * indexOfImage picks the pager page shown first. last_date is the epoch-millisecond value of
     * image 0's creation date, which ends up as today's date in lastDateTextView. setup() takes
     * the activity through create, start and resume, and the idle runs work it posted.
     */
    private void open(int indexOfImage) {
        Intent intent = new Intent(app, DotImageDetailActivity_.class);
        intent.putExtra("indexOfImage", indexOfImage);
        intent.putExtra("dot", dot);
        intent.putExtra("last_date", dot.getImages().get(0).getDateCreated().getTime());
        screen = Robolectric.buildActivity(DotImageDetailActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dialogs live in the platform fragment manager, not the support one, and are found by
     * tag. If no fragment has the tag, findFragmentByTag returns null and this call throws
     * NullPointerException.
     */
    private View dialog(String tag) {
        return screen.getFragmentManager().findFragmentByTag(tag).getView();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the resource id the comment icon's drawable was created from, as recorded by the
     * Robolectric shadow. This is how the tests tell the plain comentario icon from
     * icono_comentario_existentes.
     */
    private int commentIcon() {
        return shadowOf(screen.commentImage.getDrawable()).getCreatedFromResId();
    }

    /**
     * Uses the default locale and time zone, the same as new Date(). A test run that crosses
     * midnight could compare two different days.
     */
    private String today() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePhotosAreShownOneByOneWithTheDotsDetails() throws Exception {
        // Only image 0 gets a comment before page 1 opens. So the icon first shows comentario for
        // the uncommented page 1 and switches to icono_comentario_existentes once the pager moves
        // to page 0.
        DotImage newest = (DotImage) dot.getImages().get(0);
        newest.setObservations("Itches");
        data.updateDotImage(newest);
        open(1);

        assertEquals(1, screen.dotImagesViewPager.getCurrentItem());
        // instantiateItem returns the page's fragment, and that fragment's view is the zooming
        // image view for photo 1.
        SubsamplingScaleImageView photo = (SubsamplingScaleImageView) ((Fragment) screen.dotImagesViewPager.getAdapter()
                .instantiateItem(screen.dotImagesViewPager, 1)).getView();
        // Waits until the view knows the source width, meaning it has read the image's size.
        // Drawing it before then would give it nothing to decode.
        Session.waitFor(() -> photo.getSWidth() > 0);
        // Drawn once, the view decodes the whole photo
        photo.draw(new Canvas(Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888)));
        Session.waitFor(photo::isImageLoaded);
        assertTrue(photo.isImageLoaded());
        assertEquals("Abdomen", screen.dotPositionText.getText().toString());
        assertEquals("Low", screen.severityText.getText().toString());
        assertEquals(today(), screen.dateTextView.getText().toString());
        assertEquals(today(), screen.lastDateTextView.getText().toString());
        assertEquals("No reminder", screen.dotCheckAlertText.getText().toString());
        assertEquals(R.drawable.comentario, commentIcon());

        screen.dotImagesViewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.icono_comentario_existentes, commentIcon());
    }

    @Test
    public void aPickedSeverityIsSavedAndShown() {
        open(0);
        click(screen.severityLayout);
        // Picking a level and confirming are two separate taps. The stored dot is read back with
        // getDotById, so the check covers the presenter's store and not only the label.
        click(dialog("severity_dialog").findViewById(R.id.severity_high));
        click(dialog("severity_dialog").findViewById(R.id.confirm_severity));

        assertEquals(SeverityType.Hight, data.getDotById(dot).getSeverityType());
        assertEquals("High", screen.severityText.getText().toString());
    }

    @Test
    public void aPhotosCommentIsWrittenChangedAndDeleted() {
        open(0);
        // Two passes: the first writes a comment on a photo that has none, and the second replaces
        // it. Each pass opens the comment dialog, switches it to editing, types, confirms and
        // reads image 0's stored observation back.
        for (String comment : new String[] {"Itches", "Bigger"}) {
            click(screen.commentImage);
            click(dialog("DotCommentDetail").findViewById(R.id.edit_dot_image));
            ((EditText) dialog("DotCommentDetail").findViewById(R.id.dot_comment_edit)).setText(comment);
            click(dialog("DotCommentDetail").findViewById(R.id.ok_dot_image));
            assertEquals(comment, data.getDotById(dot).getImages().get(0).getObservations());
        }
        assertEquals(R.drawable.icono_comentario_existentes, commentIcon());

        click(screen.commentImage);
        // Deleting needs the trash tap plus the positive button of the confirmation AlertDialog.
        // After that, the stored observation is the empty string and the icon returns to
        // comentario.
        click(dialog("DotCommentDetail").findViewById(R.id.trash_dot_image));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("", data.getDotById(dot).getImages().get(0).getObservations());
        assertEquals(R.drawable.comentario, commentIcon());
    }

    /** A new user taps the reminder and answers the request for the accounts and the calendar. */
    private void askAndAnswer(int answer) {
        // Both permissions are requested together in this order, and the same answer is given for
        // each. A grant is also applied to the application's shadow so the permission state
        // matches the answer. The result is delivered by hand using the request code Robolectric
        // recorded, because the request itself gets no reply.
        click(screen.findViewById(R.id.dot_check_bottom_alert_container));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_CALENDAR}, asked.requestedPermissions);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        }
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer, answer});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReminderIsSetInTheCalendarOfTheDevicesOneAccountOnceAllowed() {
        // With a single account added before the screen opens and both permissions granted, the
        // flow reaches alert_calendar_dialog. Confirming it should give one stored alarm and one
        // event row.
        shadowOf(AccountManager.get(app)).addAccount(new Account("ana@example.org", "com.google"));
        open(0);
        askAndAnswer(PackageManager.PERMISSION_GRANTED);
        click(dialog("alert_calendar_dialog").findViewById(R.id.alert_date_ok_button));

        assertEquals(1, data.getDotById(dot).getAlarms().size());
        assertEquals(1, calendar.table("events").size());
        assertEquals(today(), screen.dotCheckAlertText.getText().toString());
    }

    @Test
    public void aRefusalOpensNoReminderAndSaysWhy() {
        // No account is added and the answer is a denial. Neither the calendar dialog nor the
        // emails dialog may appear, no alarm is stored, and a need_calendar_permissions toast is
        // the only feedback.
        open(0);
        askAndAnswer(PackageManager.PERMISSION_DENIED);
        assertNull(screen.getFragmentManager().findFragmentByTag("alert_calendar_dialog"));
        assertNull(screen.getFragmentManager().findFragmentByTag("emails_dialog"));
        assertTrue(data.getDotById(dot).getAlarms().isEmpty());
        assertEquals(screen.getString(R.string.need_calendar_permissions), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Stores a reminder for the dot straight through the presenter, bypassing the screen. It
     * starts now, has FrequencyType.None, and its init date is passed again as the date argument.
     */
    private void saveAlarm() {
        Alarm alarm = new Alarm();
        alarm.setDot(dot);
        alarm.setInitDate(new Date());
        alarm.setFrequencyType(FrequencyType.None);
        data.saveAlarm(alarm, alarm.getInitDate(), "ana@example.org");
    }

    @Test
    public void aReminderIsKeptWhenTheCalendarMayNotBeWritten() {
        // No permissions are granted here, yet the presenter still keeps the alarm while the
        // events table stays empty.
        saveAlarm();
        assertEquals(1, data.getDotById(dot).getAlarms().size());
        assertEquals(0, calendar.table("events").size());
    }

    @Test
    public void theReminderSetIsShownAndDeleted() {
        // The permissions are granted before the alarm is saved. With a reminder already present,
        // tapping the container opens alert_detail_dialog instead of the permission request.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_CALENDAR);
        saveAlarm();
        open(0);
        assertEquals(today(), screen.dotCheckAlertText.getText().toString());

        click(screen.findViewById(R.id.dot_check_bottom_alert_container));
        click(dialog("alert_detail_dialog").findViewById(R.id.delete_alarm_text));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(data.getDotById(dot).getAlarms().isEmpty());
        assertEquals(0, calendar.table("events").size());
        assertEquals("No reminder", screen.dotCheckAlertText.getText().toString());
    }
}
