/*
 * Subclass that binds ColorFragment's circle image and then calls initViews once the view is
 * created. onCreate registers it with its own notifier, and onCreateView inflates fragment_color
 * when the parent class gives no view. onDestroyView drops the image reference.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ColorFragment_
    extends ColorFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ColorFragment_.FragmentBuilder_ builder() {
        return new ColorFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap lasts only while init_ runs, so the registration goes to this
        // instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before inflation or after the view is destroyed.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container when the parent class supplies no view.
            contentView_ = inflater.inflate(R.layout.fragment_color, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        circleColor = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        circleColor = hasViews.internalFindViewById(R.id.circle_color);
        // initViews runs after the image is bound because it applies the color filter to it.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ColorFragment_.FragmentBuilder_, ColorFragment>
    {


        @Override
        public ColorFragment build() {
            // The bundle set here must carry the "color" resource id read by initViews.
            ColorFragment_ fragment_ = new ColorFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
