/*
 * Binds the views and click handlers of FooterCameraFragment through the AndroidAnnotations
 * view-change protocol. onCreate installs this instance's notifier while init_ registers the
 * fragment as a listener and fetches the data presenter. onCreateView keeps the root view, and
 * onViewCreated fires the notifier, which runs onViewChanged: it looks up each view field,
 * attaches the six button click handlers to the parent's methods, then calls initViews.
 * onDestroyView clears the root and every view field, and builder() creates configured instances.
 */
package com.welretia.medical.molexplore.ui.fragment.camera;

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

public final class FooterCameraFragment_
    extends FooterCameraFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance; listeners registered while it is the installed notifier are told
     * when this fragment's views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registration inside init_ lands
        // on it; the previous notifier is put back afterwards so other objects being created are
        // not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so dataService is already assigned when the parent's
        // onCreate code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // View lookups outside the view's lifetime give null instead of failing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the parent supplies no view; attachToRoot is false because the
            // fragment manager adds the returned view to the container itself.
            contentView_ = inflater.inflate(R.layout.fragment_footer_camera, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these references lets the destroyed view hierarchy be released while the
        // fragment instance itself lives on.
        contentView_ = null;
        dotImagesView = null;
        footerLayout = null;
        maskImageButton = null;
        overlayImageButton = null;
        okImageButton = null;
        cancelImageButton = null;
        flashImageButton = null;
        macroImageButton = null;
        footerSpinnerBar = null;
        footerButtonsBar = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getActivity() is available here because onCreate runs after the fragment is attached.
        dataService = DataPresenterImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passes this fragment as the HasViews source, so every lookup in onViewChanged goes
        // through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FooterCameraFragment_.FragmentBuilder_ builder() {
        return new FooterCameraFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field becomes null when its id is absent from the inflated layout.
        dotImagesView = hasViews.internalFindViewById(R.id.dotImages);
        footerLayout = hasViews.internalFindViewById(R.id.footer_layout);
        maskImageButton = hasViews.internalFindViewById(R.id.maskImageButton);
        overlayImageButton = hasViews.internalFindViewById(R.id.overlayImageButton);
        okImageButton = hasViews.internalFindViewById(R.id.OKImageButton);
        cancelImageButton = hasViews.internalFindViewById(R.id.CancelImageButton);
        flashImageButton = hasViews.internalFindViewById(R.id.flashImageButton);
        macroImageButton = hasViews.internalFindViewById(R.id.macroImageButton);
        footerSpinnerBar = hasViews.internalFindViewById(R.id.footer_spinner);
        footerButtonsBar = hasViews.internalFindViewById(R.id.footer_buttons);
        {
            // Each block looks the button up again and attaches a listener only if it exists; a
            // click forwards to the matching parent method.
            View view = hasViews.internalFindViewById(R.id.OKImageButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FooterCameraFragment_.this.okClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.CancelImageButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FooterCameraFragment_.this.cancelClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.maskImageButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FooterCameraFragment_.this.maskClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.overlayImageButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FooterCameraFragment_.this.overlayClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.flashImageButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FooterCameraFragment_.this.flashClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.macroImageButton);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FooterCameraFragment_.this.macroClicked();
                    }

                }
                );
            }
        }
        // Called last, so initViews sees every field bound and every click handler in place.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FooterCameraFragment_.FragmentBuilder_, FooterCameraFragment>
    {


        @Override
        public FooterCameraFragment build() {
            // Builds this subclass so the binding above applies, with the Bundle collected by the
            // builder as its arguments.
            FooterCameraFragment_ fragment_ = new FooterCameraFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
