/*
 * Subclass of CameraFragment that supplies its dependencies and view binding. onCreate runs init_,
 * which registers the fragment and fills application and mediaService. onCreateView returns the
 * base class's view or inflates the camera layout. onViewCreated then fires the notifier, so
 * onViewChanged binds surfaceView and calls setUpViews. onDestroyView drops the view references,
 * and the nested builder creates instances that carry an arguments bundle.
 */
package com.welretia.medical.molexplore.ui.fragment.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication_;
import com.welretia.medical.molexplore.service.media.MediaService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CameraFragment_
    extends CameraFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; listeners registered while it is the current notifier receive the
     * call sent from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped only for the length of onCreate, so the registration in
        // init_ lands on this instance, and the old one is restored afterwards. init_ runs before
        // super.onCreate so the base class already sees its dependencies.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView or after onDestroyView, so callers must null-check the
     * result.
     */
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view built by the base class wins; the camera layout is inflated only when it returns
        // null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_camera, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        surfaceView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = MolexploreApplication_.getInstance();
        mediaService = MediaService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CameraFragment_.FragmentBuilder_ builder() {
        return new CameraFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // When the layout has no surfaceView the click hook is skipped, but setUpViews still runs.
        surfaceView = hasViews.internalFindViewById(R.id.surfaceView);
        if (surfaceView!= null) {
            surfaceView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    CameraFragment_.this.takePicture();
                }

            });
        }
        setUpViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<CameraFragment_.FragmentBuilder_, CameraFragment>
    {


        @Override
        public CameraFragment build() {
            CameraFragment_ fragment_ = new CameraFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
