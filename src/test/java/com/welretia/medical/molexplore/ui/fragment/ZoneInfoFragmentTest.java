/*
 * Tests the UV-at-my-location screen, opened from the main drawer, against a local
 * WorldWeatherOnline server whose URL setUp writes to preferences. feedLocation hands the shadow
 * LocationManager one location at the fixed coordinates, and the tests wait for the
 * recommendations strip's adapter. The expected UV index, band, temperature and humidity are
 * computed with WorldWeatherOnline.weather for the same coordinates and today's date. Other tests
 * cover scrolling and opening a recommendation, a recommendation dialog across recreation, a late
 * location, replacing either UV screen at once, a screen that was left, and a weather service that
 * gives nothing.
 */
package com.welretia.medical.molexplore.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.ui.activities.MainActivity;
import com.welretia.medical.molexplore.ui.fragment.dialogs.RecommendationDialog;
import com.welretia.medical.molexplore.ui.fragment.dialogs.RecommendationDialog_;
import com.welretia.medical.molexplore.ui.fragment.menu.AlertsFragment;
import com.welretia.medical.molexplore.ui.fragment.menu.AlertsFragment_;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import weather.WorldWeatherOnline;

@RunWith(RobolectricTestRunner.class)
public class ZoneInfoFragmentTest {

    // Near the equator the noon sun stands high all year: UV 10 or more, six or seven recommendations
    private static final double LATITUDE = 1.35;
    private static final double LONGITUDE = 103.82;

    private WorldWeatherOnline weather;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Session.reset(true);
        Session.storeUser("ana@example.org", "secret", "Ana");
        weather = new WorldWeatherOnline(0);
        weather.start();
        // commit stores the URL synchronously, before any test starts the main screen.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("WEATHER_URL", weather.getUrl()).commit();
    }

    @After
    public void tearDown() {
        weather.stop();
    }

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private void openUvAtMyLocation() throws InterruptedException {
        main = Session.startMain();
        Session.openDrawerItem(main, R.id.menu_uv_zone);
    }

    private void feedLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private TextView text(int id) {
        return main.findViewById(id);
    }

    private RecyclerView strip() {
        return main.findViewById(R.id.recommendations_view);
    }

    @Test
    public void theFirstFixShowsTheUvIndexItsBandTheWeatherAndTheRecommendations() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        openUvAtMyLocation();
        feedLocation();
        Session.waitFor(() -> strip().getAdapter() != null);

        // Expected values are computed for these coordinates and today's date rather than fixed,
        // so they match whatever day the test runs.
        JsonObject day = WorldWeatherOnline.weather(LATITUDE, LONGITUDE, LocalDate.now());
        int uv = day.get("uvIndex").getAsInt();
        assertEquals(String.valueOf(uv), text(R.id.uv_middle_index_number).getText().toString());
        // An index of 11 or more expects the extreme label and colour; a lower one expects very
        // high with the uv_ultra colour.
        assertEquals(main.getString(uv >= 11 ? R.string.uv_extreme : R.string.uv_very_high), text(R.id.uv_middle_index_text).getText().toString());
        assertEquals(main.getColor(uv >= 11 ? R.color.uv_extreme : R.color.uv_ultra),
                ((ColorDrawable) main.findViewById(R.id.uv_index_container).getBackground()).getColor());
        // Integer division truncates the mean: a minimum of 24 and a maximum of 31 give 27.
        int temperature = (day.get("mintempC").getAsInt() + day.get("maxtempC").getAsInt()) / 2;
        assertEquals(temperature + "\u2103", text(R.id.temperature_middle_temperature_value).getText().toString());
        // The humidity is read as an int but held in a float, so 80 is expected as "80.0%".
        float humidity = day.getAsJsonArray("hourly").get(0).getAsJsonObject().get("humidity").getAsInt();
        assertEquals(humidity + "%", text(R.id.temperature_middle_humidity_value).getText().toString());
        // For an int, uv > 10 is the same check as uv >= 11: seven recommendations then, six
        // otherwise.
        assertEquals(uv > 10 ? 7 : 6, strip().getAdapter().getItemCount());

        // The right arrow of the third brings the fourth into view
        LinearLayoutManager layout = (LinearLayoutManager) strip().getLayoutManager();
        // At first the fourth item, position 3, is not completely on screen.
        assertTrue(layout.findLastCompletelyVisibleItemPosition() < 3);
        layout.findViewByPosition(2).findViewById(R.id.right_arrow).performClick();
        // One second of looper time lets the scroll run before the last completely visible
        // position is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, layout.findLastCompletelyVisibleItemPosition());

        // A recommendation opens its dialog
        layout.findViewByPosition(3).findViewById(R.id.recommendation_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is an android.app.DialogFragment, so it is found through the activity's
        // framework fragment manager, not the support one.
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("recommendation_dialog");
        assertEquals(main.getString(R.string.sunprotection), ((TextView) dialog.getDialog().findViewById(R.id.recommendation_title)).getText().toString());
    }

    @Test
    public void aRecommendationsDialogKeepsItsTextsAndImageWhenRotated() {
        // A plain Activity hosts the dialog, so no part of the main screen takes part in keeping
        // its state.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        RecommendationDialog dialog = new RecommendationDialog_();
        dialog.setRecommendationTitleText("Hat");
        dialog.setRecommendationDescText("Put on a hat");
        dialog.setImage(controller.get().getDrawable(R.drawable.icono_indiceuv_sombrero));
        dialog.show(controller.get().getFragmentManager(), "recommendation_dialog");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity; the dialog is then looked up again by its
        // tag in the new activity's manager.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog shown = ((DialogFragment) controller.get().getFragmentManager().findFragmentByTag("recommendation_dialog")).getDialog();
        assertEquals("Hat", ((TextView) shown.findViewById(R.id.recommendation_title)).getText().toString());
        assertEquals("Put on a hat", ((TextView) shown.findViewById(R.id.recommendation_description)).getText().toString());
        assertNotNull(((ImageView) shown.findViewById(R.id.recommendation_dialog_image)).getDrawable());
    }

    @Test
    public void anAnswerAfterTheTimeoutBringsBackTheRecommendations() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        openUvAtMyLocation();
        // Seven seconds of looper time pass before the location is fed, so it arrives after the
        // screen has waited that long; the strip must still show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        feedLocation();
        Session.waitFor(() -> strip().getAdapter() != null);

        assertEquals(View.VISIBLE, strip().getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.no_recommendations_text).getVisibility());
    }

    /** Another screen chosen before a UV screen was shown takes its place, recommendations and all. */
    @Test
    public void anotherScreenChosenAtOnceReplacesEitherUvScreen() throws Exception {
        main = Session.startMain();
        // Each UV screen is set and replaced at once with no idle in between, so the single idle
        // runs both changes; the container must end with AlertsFragment.
        for (Fragment uv : new Fragment[]{ZoneInfoFragment_.builder().build(), RealTimeFragment_.builder().build()}) {
            main.setCurrentFragment(uv);
            main.setCurrentFragment(AlertsFragment_.builder().build());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof AlertsFragment);
        }
    }

    /** The recommendations of a screen that was left ask for no weather when the screen is shown again. */
    @Test
    public void aLeftScreensRecommendationsStopListening() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        openUvAtMyLocation();
        Fragment zone = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // The recommendations fragment of the first zone screen is kept before that screen is left
        // through the alerts entry and chosen again.
        RecommendationsFragment left = (RecommendationsFragment) zone.getChildFragmentManager().findFragmentById(R.id.recommendations_container);
        Session.openDrawerItem(main, R.id.menu_alerts);
        Session.openDrawerItem(main, R.id.menu_uv_zone);
        feedLocation();
        Session.waitFor(() -> strip().getAdapter() != null);

        // After the new screen received its weather, the kept fragment's firstOWM must still be
        // false.
        assertFalse(left.firstOWM);
    }

    @Test
    public void withTheWeatherServiceDownTheScreenSaysThereAreNoRecommendations() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Overrides the URL written in setUp before the screen opens; no weather is expected from
        // this address.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("WEATHER_URL", "http://127.0.0.1:9/").commit();
        openUvAtMyLocation();
        feedLocation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_recommendations_text).getVisibility());
        assertEquals(View.GONE, strip().getVisibility());
        // With no weather, the UV number shows the uv_no_value text.
        assertEquals(main.getString(R.string.uv_no_value), text(R.id.uv_middle_index_number).getText().toString());
        // The failed request reaches the recommendations, which say so
        Session.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(ShadowToast.getLatestToast());
    }
}
