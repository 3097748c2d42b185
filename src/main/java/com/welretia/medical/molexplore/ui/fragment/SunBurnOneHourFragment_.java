/*
 * Extends SunBurnOneHourFragment to inflate its layout, bind its views and inject its data
 * presenter at the right points of the fragment lifecycle. During onCreate it swaps in its own
 * OnViewChangedNotifier, so init_ registers this fragment as a listener and fills dataService
 * before the parent's onCreate runs. Once the view exists, onViewCreated fires that notifier. This
 * calls onViewChanged, which looks up each view through internalFindViewById, hooks the clock
 * click to clockClick and then calls initViews. onDestroyView clears the content view and each
 * bound view field, and builder() creates instances that carry its argument bundle.
 */
package com.welretia.medical.molexplore.ui.fragment;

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

public final class SunBurnOneHourFragment_
    extends SunBurnOneHourFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced only for the span of init_ and the parent's onCreate,
        // then restored, so registrations made during that span go to this fragment's own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so lookups then yield null
        // instead of searching a stale view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // A view returned by the parent takes priority; the layout is inflated only when the
        // parent returns null, with attachToRoot false because the container attaches it later.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sun_burn_one_hour, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        clockMinute = null;
        sunBurnFaceNone = null;
        sunBurnFaceVeryLow = null;
        sunBurnFaceLow = null;
        sunBurnFaceMedium = null;
        sunBurnFaceHigh = null;
        sunBurnFaceVeryHigh = null;
        facesContainer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dataService = DataPresenterImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static SunBurnOneHourFragment_.FragmentBuilder_ builder() {
        return new SunBurnOneHourFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        clockMinute = hasViews.internalFindViewById(R.id.clock_minute);
        sunBurnFaceNone = hasViews.internalFindViewById(R.id.sunBurn_face_none);
        sunBurnFaceVeryLow = hasViews.internalFindViewById(R.id.sunBurn_face_very_low);
        sunBurnFaceLow = hasViews.internalFindViewById(R.id.sunBurn_face_low);
        sunBurnFaceMedium = hasViews.internalFindViewById(R.id.sunBurn_face_medium);
        sunBurnFaceHigh = hasViews.internalFindViewById(R.id.sunBurn_face_high);
        sunBurnFaceVeryHigh = hasViews.internalFindViewById(R.id.sunBurn_face_very_high);
        facesContainer = hasViews.internalFindViewById(R.id.faces_container);
        View view_clock = hasViews.internalFindViewById(R.id.clock);
        // The click listener is attached only when the inflated layout actually contains the clock
        // view.
        if (view_clock!= null) {
            view_clock.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SunBurnOneHourFragment_.this.clockClick();
                }

            }
            );
        }
        // initViews runs last so the parent code sees every view field already bound.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SunBurnOneHourFragment_.FragmentBuilder_, SunBurnOneHourFragment>
    {


        @Override
        public SunBurnOneHourFragment build() {
            SunBurnOneHourFragment_ fragment_ = new SunBurnOneHourFragment_();
            // args is the bundle the FragmentBuilder base collects before build is called.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
