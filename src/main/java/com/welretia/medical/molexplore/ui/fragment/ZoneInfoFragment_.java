/*
 * Extends ZoneInfoFragment to inflate fragment_zone_info, bind its views, inject the location,
 * sensor and weather services and move weather updates onto the main thread. onCreate registers
 * this fragment on a private notifier through init_, which also fetches each service instance
 * before the parent's onCreate. onViewCreated fires the notifier, which leads to onViewChanged
 * binding the six views and then calling initViews. onDestroyView clears those fields, so the
 * parent's null checks skip late sensor or weather results.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.service.location.LocationService_;
import com.welretia.medical.molexplore.service.owm.OWMCode;
import com.welretia.medical.molexplore.service.owm.OWMService_;
import com.welretia.medical.molexplore.service.sensor.SensorService_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ZoneInfoFragment_
    extends ZoneInfoFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run between the swap and the restore so its listener registration lands on
        // this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The fallback inflation runs only when the parent returns no view, without attaching
            // to the container.
            contentView_ = inflater.inflate(R.layout.fragment_zone_info, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The parent's null checks on these fields depend on them being cleared here.
        colorMiddleBackground = null;
        indexText = null;
        uvIndexNumber = null;
        temperature = null;
        humidity = null;
        uvNumber = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Services are injected before the parent's onCreate, so they exist by the time onResume
        // and initViews use them.
        locationService = LocationService_.getInstance_(getActivity());
        sensorService = SensorService_.getInstance_(getActivity());
        owmService = OWMService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notifier fires after the parent has handled the new view, and that leads to
        // onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ZoneInfoFragment_.FragmentBuilder_ builder() {
        return new ZoneInfoFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        colorMiddleBackground = hasViews.internalFindViewById(R.id.uv_index_container);
        indexText = hasViews.internalFindViewById(R.id.uv_middle_index_text);
        uvIndexNumber = hasViews.internalFindViewById(R.id.uv_middle_index_number);
        temperature = hasViews.internalFindViewById(R.id.temperature_middle_temperature_value);
        humidity = hasViews.internalFindViewById(R.id.temperature_middle_humidity_value);
        uvNumber = hasViews.internalFindViewById(R.id.uv_header_degrees);
        // initViews runs after all views are bound; it registers the sensor listener and installs
        // the recommendations child.
        initViews();
    }

    @Override
    public void updateWeatherInfo(final OWMCode owmCode) {
        // Hands the parent's update to UiThreadExecutor for the main thread, with an empty id and
        // zero delay, whatever thread calls this method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // Calling super skips this override; calling updateWeatherInfo directly would post
                // the task again without end.
                ZoneInfoFragment_.super.updateWeatherInfo(owmCode);
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ZoneInfoFragment_.FragmentBuilder_, ZoneInfoFragment>
    {


        @Override
        public ZoneInfoFragment build() {
            ZoneInfoFragment_ fragment_ = new ZoneInfoFragment_();
            // The builder's collected bundle becomes the new fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
