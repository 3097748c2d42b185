/*
 * Subclass that supplies the wiring BodyPartFragment's annotations ask for. onCreate injects the
 * application and the data presenter, and onCreateView inflates fragment_body_part when the parent
 * returns no view. Once the view exists, onViewChanged binds the view fields, attaches the
 * confirm, refuse, overlay and touch handlers, and then runs setupViews. onDestroyView drops the
 * view references, and builder() creates instances carrying the argument bundle that setupViews
 * reads.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.application.MolexploreApplication_;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BodyPartFragment_
    extends BodyPartFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current only while init_ runs, so its listener
        // registration lands here; the previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is inflated or after it is destroyed, which leaves the
        // bound fields null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container; the fragment manager adds the returned
            // view itself.
            contentView_ = inflater.inflate(R.layout.fragment_body_part, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields is why closeExpandedDot checks overlay for null when it is
        // called after the view is gone.
        contentView_ = null;
        partOfBody = null;
        partOfBodyParent = null;
        overlay = null;
        confirmDot = null;
        refuseDot = null;
        acceptCancelLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        molexploreApplication = MolexploreApplication_.getInstance();
        dataService = DataPresenterImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so binding and setupViews happen after onCreateView has returned
        // the layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static BodyPartFragment_.FragmentBuilder_ builder() {
        return new BodyPartFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are bound before any listener or setupViews runs, since both use them.
        partOfBody = hasViews.internalFindViewById(R.id.partOfBody);
        partOfBodyParent = hasViews.internalFindViewById(R.id.partOfBodyParent);
        overlay = hasViews.internalFindViewById(R.id.overlay);
        confirmDot = hasViews.internalFindViewById(R.id.confirm_dot);
        refuseDot = hasViews.internalFindViewById(R.id.refuse_dot);
        acceptCancelLayout = hasViews.internalFindViewById(R.id.accept_cancel_layout);
        {
            View view = hasViews.internalFindViewById(R.id.confirm_dot);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        BodyPartFragment_.this.onConfirmDotClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.overlay);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        BodyPartFragment_.this.onOverlayClicked();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.refuse_dot);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    public void onClick(View view) {
                        BodyPartFragment_.this.onDotRefused();
                    }

                }
                );
            }
        }
        {
            // The parent's touch handler is the second stage of dot placement and receives events
            // that the drawing's own listener leaves unconsumed.
            View view = hasViews.internalFindViewById(R.id.partOfBodyParent);
            if (view!= null) {
                view.setOnTouchListener(new android.view.View.OnTouchListener() {


                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return BodyPartFragment_.this.onBodyTouched(view, motionEvent);
                    }

                }
                );
            }
        }
        // setupViews runs last, after all fields and listeners are set.
        setupViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<BodyPartFragment_.FragmentBuilder_, BodyPartFragment>
    {


        @Override
        public BodyPartFragment build() {
            // build creates this subclass so the injection and binding above take place.
            BodyPartFragment_ fragment_ = new BodyPartFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
