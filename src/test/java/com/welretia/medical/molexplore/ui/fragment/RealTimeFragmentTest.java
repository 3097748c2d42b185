/*
 * Tests the real-time UV screen, opened from the main drawer, which shows light sensor readings
 * with a band label and colour, and recommendations below them once a location and weather data
 * arrive. setUp registers a light sensor on the shadow SensorManager and writes a local
 * WorldWeatherOnline server's URL to the "WEATHER_URL" preference. light pushes one reading to
 * every registered listener and idles the main looper. The tests check the text and band for each
 * reading, that readings follow the screen shown after leaving and returning, and that a location
 * grant passed through the activity brings the recommendations.
 */
package com.welretia.medical.molexplore.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.Session;
import com.welretia.medical.molexplore.ui.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import weather.WorldWeatherOnline;

@RunWith(RobolectricTestRunner.class)
public class RealTimeFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WorldWeatherOnline weather;
    private ShadowSensorManager sensors;
    private MainActivity main;

    /** A device with a light sensor, and the weather stand-in for the recommendations. */
    @Before
    public void setUp() throws Exception {
        Session.reset(true);
        Session.storeUser("ana@example.org", "secret", "Ana");
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // light depends on this sensor, since getDefaultSensor returns null on a sensor manager
        // that has none of the type.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        weather = new WorldWeatherOnline(0);
        weather.start();
        // commit stores the URL synchronously, before any test starts the main screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("WEATHER_URL", weather.getUrl()).commit();
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp so that each test runs against its own.
        weather.stop();
    }

    private void openRealTimeUv() throws InterruptedException {
        main = Session.startMain();
        Session.openDrawerItem(main, R.id.menu_uv_real_time);
    }

    private void feedLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.42);
        location.setLongitude(-3.70);
        // The location carries the current time and goes to the listeners registered with the
        // shadow LocationManager.
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    private void light(float lux) {
        Sensor sensor = ((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_LIGHT);
        // The event carries one value, the lux; the header shows it as float text, so 30000f
        // appears as "30000.0".
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{lux}).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private RecyclerView strip() {
        return main.findViewById(R.id.recommendations_view);
    }

    @Test
    public void theLightSensorsReadingsShowAsTheyComeWithTheRecommendations() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        openRealTimeUv();
        // 30000 lux is expected in the high band with its label and background colour; 60000 lux
        // moves the same screen to extreme.
        light(30000f);
        assertEquals("30000.0", text(R.id.uv_header_degrees));
        assertEquals(main.getString(R.string.uv_high), text(R.id.uv_middle_index_text));
        assertEquals(main.getColor(R.color.uv_high), ((ColorDrawable) main.findViewById(R.id.uv_middle_container).getBackground()).getColor());
        light(60000f);
        assertEquals("60000.0", text(R.id.uv_header_degrees));
        assertEquals(main.getString(R.string.uv_extreme), text(R.id.uv_middle_index_text));

        feedLocation();
        // The adapter is awaited only after the location is fed; waitFor returns once the lambda
        // holds.
        Session.waitFor(() -> strip().getAdapter() != null);
        assertTrue(strip().getAdapter().getItemCount() > 0);
    }

    /** A screen that was left no longer hears the sensor when another one starts it. */
    @Test
    public void theReadingsFollowTheScreenShownAfterOneWasLeft() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        openRealTimeUv();
        light(30000f);
        // The 60000 reading arrives while the zone screen is shown; after the return, the 10000
        // reading alone decides the header and the low band.
        Session.openDrawerItem(main, R.id.menu_uv_zone);
        light(60000f);
        Session.openDrawerItem(main, R.id.menu_uv_real_time);
        light(10000f);
        assertEquals("10000.0", text(R.id.uv_header_degrees));
        assertEquals(main.getString(R.string.uv_low), text(R.id.uv_middle_index_text));
    }

    /** The recommendations ask for the location themselves, and the grant reaches them. */
    @Test
    public void theGrantStartsTheLocationUpdates() throws Exception {
        // Storage was allowed before, so the main screen asks for nothing else
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openRealTimeUv();
        // Only storage was granted, so opening is expected to ask for coarse location, first in
        // the last request.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The shadow grant alone calls no callback, so the result is passed to the activity with
        // the request's own code and permissions.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        feedLocation();
        Session.waitFor(() -> strip().getAdapter() != null);
        assertTrue(strip().getAdapter().getItemCount() > 0);
    }
}
