/*
 * Subclass of CameraManagerFragment that wires its view lifecycle. onCreate registers this
 * instance with its own view-change notifier. onCreateView returns the base class's view or
 * inflates the camera manager layout. onViewCreated fires the notifier, so onViewChanged calls
 * setUpViews, which builds and attaches the camera child fragment. The nested builder produces
 * instances that carry an arguments bundle.
 */
package com.welretia.medical.molexplore.ui.fragment.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraManagerFragment_
    extends CameraManagerFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is replaced only while init_ registers, so the listener
        // attaches to this instance's notifier; the old one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Yields null while no content view exists, that is before onCreateView or after
     * onDestroyView.
     */
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_camera_manager, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CameraManagerFragment_.FragmentBuilder_ builder() {
        return new CameraManagerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every view creation, so each recreated view builds and attaches a new camera
        // child fragment.
        setUpViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CameraManagerFragment_.FragmentBuilder_, CameraManagerFragment>
    {


        @Override
        public CameraManagerFragment build() {
            // Returns the subclass so the view wiring above is present; args is the bundle
            // collected by the builder.
            CameraManagerFragment_ fragment_ = new CameraManagerFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
