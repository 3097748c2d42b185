/*
 * Runs the fragment's setup in a fixed order: create, view, bind. onCreate registers for view
 * changes and fills dataPresenterImpl, and onCreateView supplies the layout. Once the view exists,
 * onViewCreated fires onViewChanged, which fills the view fields and clicks. Those fields are
 * non-null only between onViewCreated and onDestroyView.
 */
package com.welretia.medical.molexplore.ui.fragment.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that injects the presenter, binds the figure's views and the rotate and photo clicks,
 * then calls setupViews.
 */
public final class BodyFragment_ extends BodyFragment implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier around init_ makes the listener registration land on this
        // instance's notifier. Restoring it afterwards keeps fragments created later from
        // registering here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after it is destroyed, so fields bound from it
        // stay null at those times.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent class may return its own view. The body layout is inflated only when it
        // returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_body, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Releasing the view references keeps the old layout from being held while the fragment
        // outlives its view.
        contextualImage = null;
        bodyLayout = null;
        bodyLayoutContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dataPresenterImpl = DataPresenterImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This is the first point where the view exists, so it is the earliest moment
        // onViewChanged can bind the figure.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // menu_body is bound both as contextualImage and, further down, as the target of
        // bodyClick.
        contextualImage = hasViews.internalFindViewById(R.id.menu_body);
        bodyLayout = hasViews.internalFindViewById(R.id.body_layout);
        bodyLayoutContainer = hasViews.internalFindViewById(R.id.body_layout_container);
        {
            View view = hasViews.internalFindViewById(R.id.rotar_vista);
            // Each click is bound only when its view is present in the layout.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BodyFragment_.this.onRotateClicked();
                    }
                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.menu_body);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BodyFragment_.this.bodyClick();
                    }
                });
            }
        }
        // Runs after the views and clicks are bound, because setupViews draws into them.
        setupViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, BodyFragment> {
        @Override
        public BodyFragment build() {
            BodyFragment_ fragment_ = new BodyFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
