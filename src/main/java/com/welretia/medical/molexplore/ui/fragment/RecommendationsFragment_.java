/*
 * Generated subclass that injects LocationService and OWMService in onCreate. Once the fragment
 * view exists, it binds the list and notice views and then runs setupViews. It also overrides
 * updateView, so every call, from any thread, is scheduled on the UI thread before the base method
 * runs. onDestroyView nulls the view fields, and the base class's null checks depend on that.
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecommendationsFragment_ extends RecommendationsFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while init_ runs, so the registration lands on
        // onViewChangedNotifier_. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has stored a view, and again after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_recomendations without attaching it when the base class gives no
            // view.
            contentView_ = inflater.inflate(R.layout.fragment_recomendations, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Nulling these fields is how the base class's timeout and updateView can tell that the
        // view is gone.
        recommendationsView = null;
        noRecommendationsText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both services are fetched with the activity, which is already attached by the time
        // onCreate runs.
        locationService = LocationService_.getInstance_(getActivity());
        owmService = OWMService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the two views and runs setupViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RecommendationsFragment_.FragmentBuilder_ builder() {
        return new RecommendationsFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        recommendationsView = hasViews.internalFindViewById(R.id.recommendations_view);
        noRecommendationsText = hasViews.internalFindViewById(R.id.no_recommendations_text);
        // setupViews runs only after both fields are bound, because its timeout reads them.
        setupViews();
    }

    @Override
    public void updateView(final OWMCode code) {
        // code is final so the Runnable can capture it. The task is scheduled on the UI thread
        // with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // The qualified super call reaches the base updateView rather than this override,
                // so the task does not reschedule itself.
                RecommendationsFragment_.super.updateView(code);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RecommendationsFragment_.FragmentBuilder_, RecommendationsFragment> {


        @Override
        public RecommendationsFragment build() {
            // Returns the generated subclass, so the services are injected and updateView is moved
            // onto the UI thread.
            RecommendationsFragment_ fragment_ = new RecommendationsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
