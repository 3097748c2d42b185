/*
 * Extends UpdateTutorialFragment to inflate fragment_update_tutorial, bind its two text views and
 * then run initViews. onCreate registers this fragment on a private OnViewChangedNotifier, and
 * onViewCreated fires it, which leads to onViewChanged binding the views. Instances should come
 * from builder(), whose bundle becomes the arguments that initViews reads.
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

public final class UpdateTutorialFragment_
    extends UpdateTutorialFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The own notifier is current only while init_ and the parent's onCreate run; the previous
        // one is put back afterwards.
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
            // Inflation happens only when the parent returns no view; the view is not attached to
            // the container here.
            contentView_ = inflater.inflate(R.layout.fragment_update_tutorial, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing the view fields stops a destroyed view from being held or updated through them
        // until the next onViewChanged rebinds them.
        updateTitle = null;
        updateDesc = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UpdateTutorialFragment_.FragmentBuilder_ builder() {
        return new UpdateTutorialFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views must be bound before initViews, since it sets their text right away.
        updateTitle = hasViews.internalFindViewById(R.id.updateTitle);
        updateDesc = hasViews.internalFindViewById(R.id.updateDesc);
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UpdateTutorialFragment_.FragmentBuilder_, UpdateTutorialFragment>
    {


        @Override
        public UpdateTutorialFragment build() {
            UpdateTutorialFragment_ fragment_ = new UpdateTutorialFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
