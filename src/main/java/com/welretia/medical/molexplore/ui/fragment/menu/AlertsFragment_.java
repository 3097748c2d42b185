/*
 * Subclass that wires up AlertsFragment at runtime. onCreate fetches the data presenter and API
 * service and registers this fragment for view-change callbacks, and onCreateView supplies the
 * fragment_alerts layout. onViewCreated then triggers onViewChanged, which binds the list and
 * empty-state views and calls initViews. onDestroyView drops the view references, so the next view
 * creation binds fresh ones. Instances come from builder(), so this subclass rather than the bare
 * parent is created.
 */
package com.welretia.medical.molexplore.ui.fragment.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;
import com.welretia.medical.molexplore.service.api.ApiService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlertsFragment_ extends AlertsFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the static current notifier, so this fragment's own
        // notifier is installed for the duration of init_ and the previous one is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // contentView_ is null before onCreateView and after onDestroyView, so lookups at those
        // times find nothing.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Fragment's default onCreateView returns null here, so the layout is inflated without
        // attaching it; the fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_alerts, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        alertsListView = null;
        noAlertsTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Uses getActivity(), so the fragment must already be attached when onCreate runs.
        dataService = DataPresenterImpl_.getInstance_(getActivity());
        apiService = ApiService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before initViews, so the annotated fields are set by the time it runs.
        alertsListView = hasViews.internalFindViewById(R.id.alerts_list);
        noAlertsTextView = hasViews.internalFindViewById(R.id.no_alerts);
        initViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, AlertsFragment> {
        @Override
        public AlertsFragment build() {
            // Arguments gathered by the builder are copied onto the new fragment.
            AlertsFragment_ fragment_ = new AlertsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
