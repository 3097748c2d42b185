/*
 * Subclass that binds ColorTabFragment to its layout and runs its initViews once the view exists.
 * onCreate briefly installs this fragment's own notifier so init_ registers it as a listener
 * there, then restores the previous notifier. onViewCreated fires that notifier, which calls
 * onViewChanged to find the pager inside contentView_ and then initViews. The nested builder
 * creates an instance with an arguments bundle.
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

public final class ColorTabFragment_
    extends ColorTabFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, which is restored after
        // super.onCreate so later registrations go back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups then find nothing.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the layout when the superclass supplies no view; attachToRoot is
        // false because the framework adds the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.color_tabs_layout, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view is destroyed; they are rebound by onViewChanged
        // when a new view is created.
        contentView_ = null;
        colorViewPager = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ColorTabFragment_.FragmentBuilder_ builder() {
        return new ColorTabFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initViews runs on every view creation, so the arguments are read again and a new adapter
        // is built each time.
        colorViewPager = hasViews.internalFindViewById(R.id.color_view_pager);
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ColorTabFragment_.FragmentBuilder_, ColorTabFragment>
    {


        @Override
        public ColorTabFragment build() {
            ColorTabFragment_ fragment_ = new ColorTabFragment_();
            // args holds whatever was put through the builder's argument methods.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
