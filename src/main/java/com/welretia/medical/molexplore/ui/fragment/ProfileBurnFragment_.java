/*
 * Subclass of ProfileBurnFragment, which declares only its layout, supplying view creation and a
 * builder. onCreateView inflates fragment_profile_burn unless the superclass already made a view,
 * and internalFindViewById searches that view while it exists. No listener or bean is wired, so
 * init_ is empty and the notifier call in onViewCreated reaches no listener.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileBurnFragment_ extends ProfileBurnFragment
    implements HasViews
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap matches the other fragments; with nothing registered it has no effect
        // beyond restoring the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the fragment manager attaches the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_profile_burn, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProfileBurnFragment_.FragmentBuilder_ builder() {
        return new ProfileBurnFragment_.FragmentBuilder_();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ProfileBurnFragment_.FragmentBuilder_, ProfileBurnFragment>
    {


        @Override
        public ProfileBurnFragment build() {
            // The builder's argument bundle is set on the new instance, though this fragment reads
            // no arguments itself.
            ProfileBurnFragment_ fragment_ = new ProfileBurnFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
