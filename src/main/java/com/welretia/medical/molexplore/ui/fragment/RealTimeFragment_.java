/*
 * Generated subclass that wires up RealTimeFragment. onCreate injects the SensorService and
 * onCreateView keeps the inflated view. onViewCreated then triggers a lookup that fills the
 * annotated view fields and runs initViews. onDestroyView clears those fields again, so any sensor
 * callback that arrives afterwards finds them null.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.service.sensor.SensorService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RealTimeFragment_ extends RealTimeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped for this instance's own, so init_ registers this fragment
        // with onViewChangedNotifier_. It is then restored so other components get their previous
        // notifier back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no view to search, so every lookup
        // returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // When the base class supplies no view, fragment_uv is inflated here without being
            // attached; the container attaches it.
            contentView_ = inflater.inflate(R.layout.fragment_uv, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Runs super first, so RealTimeFragment removes its sensor listener while the view fields
        // are still set.
        super.onDestroyView();
        contentView_ = null;
        colorHeaderBackground = null;
        uvHeaderImage = null;
        colorMiddleBackground = null;
        indexText = null;
        uvNumber = null;
        recommendationsContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        sensorService = SensorService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged below, which binds the fields and then calls initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RealTimeFragment_.FragmentBuilder_ builder() {
        return new RealTimeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
            // Each lookup goes through internalFindViewById on the view that was just created.
            colorHeaderBackground = hasViews.internalFindViewById(R.id.uv_header_container);
            uvHeaderImage = hasViews.internalFindViewById(R.id.uv_header_image_container);
            colorMiddleBackground = hasViews.internalFindViewById(R.id.uv_middle_container);
            indexText = hasViews.internalFindViewById(R.id.uv_middle_index_text);
            uvNumber = hasViews.internalFindViewById(R.id.uv_header_degrees);
            recommendationsContainer = hasViews.internalFindViewById(R.id.recommendations_container);
        // Called only after every field is assigned, because initViews registers the listener
        // whose callbacks write to these views.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RealTimeFragment_.FragmentBuilder_, RealTimeFragment> {


        @Override
        public RealTimeFragment build() {
            // Builds the generated subclass rather than the base class, so injection and view
            // binding take place. args carries whatever was put on the builder.
            RealTimeFragment_ fragment_ = new RealTimeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
