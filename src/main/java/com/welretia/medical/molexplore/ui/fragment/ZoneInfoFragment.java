/*
 * Shows the UV level, temperature and humidity for the current place, together with a child
 * recommendations panel. Live sensor readings arrive through onSensorEvent and recolour the UV
 * panel each time. The first location fix triggers one weather request, whose result reaches
 * updateWeatherInfo and sets the UV index, colour, label, temperature and humidity. Sensor and
 * location updates start in onResume and stop again in onPause and onStop. When location
 * permission is denied, a toast is shown and the back stack is popped.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.service.location.LocationService;
import com.welretia.medical.molexplore.service.owm.OWMCode;
import com.welretia.medical.molexplore.service.owm.OWMService;
import com.welretia.medical.molexplore.service.owm.OWMServiceResponseHandler;
import com.welretia.medical.molexplore.service.sensor.SensorService;
import com.welretia.medical.molexplore.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * A simple {@link Fragment} subclass.
 */
@EFragment(R.layout.fragment_zone_info)
public class ZoneInfoFragment extends Fragment implements LocationService.LocationServiceListener, SensorService.SensorServiceListener {

    @ViewById(R.id.uv_index_container)
    RelativeLayout colorMiddleBackground;

    @ViewById(R.id.uv_middle_index_text)
    TextView indexText;

    @ViewById(R.id.uv_middle_index_number)
    TextView uvIndexNumber;

    @ViewById(R.id.temperature_middle_temperature_value)
    TextView temperature;
    @ViewById(R.id.temperature_middle_humidity_value)
    TextView humidity;

    @ViewById(R.id.uv_header_degrees)
    TextView uvNumber;

    ProgressDialog progressDialog;


    @Bean
    LocationService locationService;
    @Bean
    SensorService sensorService;

    @Bean
    OWMService owmService;

    /**
     * Set by the first location fix and never reset, so each fragment instance sends at most one
     * weather request, even across later fixes and resumes.
     */
    boolean firstOWM = false;

    boolean showDialog = true;

    private static final int TIMEOUT = 7000;

    @AfterViews
    void initViews() {
        sensorService.addListener(this);
        // Replacing rather than adding keeps one RecommendationsFragment_ in the container even
        // when initViews runs again after the view is recreated.
        getChildFragmentManager().beginTransaction().replace(R.id.recommendations_container, new RecommendationsFragment_()).commit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        sensorService.stop();
        locationService.stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These starts are paired with stops: the location listener and updates are undone in
        // onPause, and the sensor in onStop.
        sensorService.start();
        locationService.addListener(this);
        Util.startLocationUpdates(getActivity(), locationService, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the addListener in onResume, so repeated pause and resume cycles do not stack
        // registrations.
        locationService.removeListener(this);
        locationService.stopLocationUpdates();
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d("GPS", location.toString());
        // Weather data is only requested for the first location fix
        if (!firstOWM) {
            firstOWM = true;
            // The service gets the current activity as its context before each request is sent.
            owmService.setContext(getActivity());
            owmService.sendRequest(location, new OWMServiceResponseHandler() {
                @Override
                public void onSuccess(OWMCode owmCode) {
                    Log.d("OWMCode", String.valueOf(owmCode.code));
                    // The callback can run off the main thread, so this goes through the subclass
                    // override that posts the update to the main thread.
                    updateWeatherInfo(owmCode);
                }

                @Override
                public void onFailure(int statusCode, String responseString) {

                }
            });
        }
    }

    @UiThread
    public void updateWeatherInfo(OWMCode owmCode) {
        // Views are null before binding and after onDestroyView, so a response that arrives then
        // is dropped.
        if (uvIndexNumber != null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            uvIndexNumber.setText(String.valueOf(owmCode.code));
            // Bands are tested from highest down and the first match wins. For example, code 7
            // fails 11 and 8, then passes 6, giving uv_high, while code 2 fails every test and
            // gets uv_low.
            if (owmCode.code >= 11) {
                colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_extreme));
                indexText.setText(getResources().getString(R.string.uv_extreme));
            } else if (owmCode.code >= 8) {
                colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_ultra));
                indexText.setText(getResources().getString(R.string.uv_very_high));
            } else if (owmCode.code >= 6) {
                colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_high));
                indexText.setText(getResources().getString(R.string.uv_high));
            } else if (owmCode.code >= 3) {
                colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_medium));
                indexText.setText(getResources().getString(R.string.uv_medium));
            } else {
                colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_low));
                indexText.setText(getResources().getString(R.string.uv_low));
            }
            temperature.setText(owmCode.getTemp() + "\u2103");
            humidity.setText(owmCode.getHumidity() + "%");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1 is handled; any other code leaves the method without doing anything.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A grant starts periodic location updates; a denial or cancelled request
                    // shows a toast and pops this fragment's back stack.
                    locationService.startPeriodicUpdates();
                }else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.need_gps_permissions), Toast.LENGTH_LONG).show();
                    getFragmentManager().popBackStack();
                }
                return;
            }
        }
    }

    @Override
    public void onSensorEvent(float value) {
        // The null check skips readings that arrive while no view is bound, such as after
        // onDestroyView.
        if (colorMiddleBackground != null) {
            if (uvNumber != null) {
                // The format follows the default locale, so a reading of 1234.56 shows as 1234.6,
                // or 1234,6 in locales that use a comma.
                uvNumber.setText(String.format("%.1f", value));
            }
            // Same five bands as updateWeatherInfo, but using strict comparisons on the raw
            // reading. A reading of 30000 passes 26000 and gives uv_high, while exactly 26000
            // falls through to uv_medium.
            if (value > 52000) {
                colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_extreme));
                indexText.setText(getResources().getString(R.string.uv_extreme));
            } else if (value > 39000) {
                colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_ultra));
                indexText.setText(getResources().getString(R.string.uv_very_high));
            } else if (value > 26000) {
                colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_high));
                indexText.setText(getResources().getString(R.string.uv_high));
            } else if (value > 13000) {
                colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_medium));
                indexText.setText(getResources().getString(R.string.uv_medium));
            } else {
                colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_low));
                indexText.setText(getResources().getString(R.string.uv_low));
            }
        }
    }

}
