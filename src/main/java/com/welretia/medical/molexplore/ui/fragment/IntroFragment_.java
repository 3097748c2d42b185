/*
 * Subclass of IntroFragment that supplies the view plumbing its AndroidAnnotations annotations ask
 * for. onCreate attaches the instance to its own notifier, and onCreateView inflates
 * fragment_intro. onViewCreated then fires that notifier, so onViewChanged binds the four
 * annotated views and runs initViews. onDestroyView drops the view references, and
 * FragmentBuilder_ creates instances carrying a caller-built argument bundle.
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

public final class IntroFragment_ extends IntroFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is held statically, so swapping in this fragment's own notifier
        // makes the registration in init_ attach to it. Restoring the previous one afterwards
        // leaves any enclosing creation untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups outside that span find
        // nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates the layout when the superclass creates no view; attachToRoot is false
            // because the fragment manager adds the returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_intro, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references stops an instance that outlives its view from holding the
        // destroyed hierarchy.
        contentView_ = null;
        introImageLayout = null;
        introImage = null;
        introTitle = null;
        introText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntroFragment_.FragmentBuilder_ builder() {
        return new IntroFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        introImageLayout = hasViews.internalFindViewById(R.id.intro_image_layout);
        introImage = hasViews.internalFindViewById(R.id.intro_image);
        introTitle = hasViews.internalFindViewById(R.id.intro_title);
        introText = hasViews.internalFindViewById(R.id.intro_text);
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<IntroFragment_.FragmentBuilder_, IntroFragment>
    {


        @Override
        public IntroFragment build() {
            IntroFragment_ fragment_ = new IntroFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
