/*
 * Shows a live reading from SensorService as a number, a tint and a level label, and hosts a
 * RecommendationsFragment_ in its recommendations container. The service is started in onResume
 * and stopped in onStop. This fragment listens to the service from view creation until the view is
 * destroyed. Each reading goes through onSensorEvent, which compares the value against fixed
 * thresholds and picks one of five pairs of color and label text.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.Manifest;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.service.sensor.SensorService;
import com.welretia.medical.molexplore.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Used through the generated RealTimeFragment_, which inflates fragment_uv, fills the injected
 * fields below and calls initViews once the view exists.
 */
@EFragment(R.layout.fragment_uv)
public class RealTimeFragment extends Fragment implements SensorService.SensorServiceListener {

    private static final int TIMEOUT = 7000;

    /**
     * Filled in RealTimeFragment_.onCreate, before any view exists, so it can be used from every
     * view and lifecycle callback.
     */
    @Bean
    SensorService sensorService;

    @ViewById(R.id.uv_header_container)
    LinearLayout colorHeaderBackground;

    @ViewById(R.id.uv_header_image_container)
    ImageView uvHeaderImage;

    @ViewById(R.id.uv_header_degrees)
    TextView uvNumber;

    @ViewById(R.id.uv_middle_container)
    LinearLayout colorMiddleBackground;

    @ViewById(R.id.uv_middle_index_text)
    TextView indexText;

    @ViewById(R.id.recommendations_container)
    FrameLayout recommendationsContainer;

    @AfterViews
    public void initViews() {
        // Registered again each time the view is recreated, since initViews runs on every view
        // creation; onDestroyView takes it off when the views go.
        sensorService.addListener(this);

        // The child manager ties the recommendations fragment to this fragment's lifecycle. Using
        // replace rather than add leaves one child in the container each time the view is rebuilt.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.recommendations_container, new RecommendationsFragment_());
        transaction.commit();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        }


    }

    @Override
    public void onSensorEvent(float uvIndex) {
        if (uvHeaderImage != null && uvNumber != null) {
            // Shows one decimal place, so 3.14159 appears as 3.1. The default locale is used, so
            // the decimal separator may be a comma.
            uvNumber.setText(String.format("%.1f", uvIndex));
        }

        // The branches run from the highest threshold down, and the first match wins. For example,
        // 30000 fails the tests for 52000 and 39000 and passes the test for 26000, so it gets the
        // high color and text. A value of exactly 13000 fails the strict test and falls through to
        // the low branch.
        if (uvIndex > 52000) {
            uvHeaderImage.setColorFilter(Util.getColor(getActivity(), R.color.uv_extreme));
            colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_extreme));
            indexText.setText(getResources().getString(R.string.uv_extreme));
        } else if (uvIndex > 39000) {
            uvHeaderImage.setColorFilter(Util.getColor(getActivity(), R.color.uv_ultra));
            colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_ultra));
            indexText.setText(getResources().getString(R.string.uv_very_high));
        } else if (uvIndex > 26000) {
            uvHeaderImage.setColorFilter(Util.getColor(getActivity(), R.color.uv_high));
            colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_high));
            indexText.setText(getResources().getString(R.string.uv_high));
        } else if (uvIndex > 13000) {
            uvHeaderImage.setColorFilter(Util.getColor(getActivity(), R.color.uv_medium));
            colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_medium));
            indexText.setText(getResources().getString(R.string.uv_medium));
        } else {
            uvHeaderImage.setColorFilter(Util.getColor(getActivity(), R.color.uv_low));
            colorMiddleBackground.setBackgroundColor(Util.getColor(getActivity(), R.color.uv_low));
            indexText.setText(getResources().getString(R.string.uv_low));
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with start in onResume, this keeps the service off while the fragment is stopped.
        // After a pause that is not followed by a stop, start is called again on resume.
        sensorService.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorService.start();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Comes after super, so the generated subclass has not yet cleared the view fields when
        // the listener is removed.
        sensorService.removeListener(this);
    }
}
