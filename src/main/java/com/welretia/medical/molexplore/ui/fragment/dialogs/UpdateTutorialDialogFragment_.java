/*
 * Extends the update-tutorial dialog fragment with view lookup and binding. onCreate registers
 * this fragment on its own view-change notifier, and onCreateView inflates the dialog layout when
 * the parent supplies no view. onViewCreated then fires that notifier, so onViewChanged finds the
 * pager and radio group by id and runs initViews. onDestroyView clears the held views so they are
 * looked up again after the next view creation. The static builder yields instances of this
 * subclass with the builder's arguments set.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.welretia.medical.molexplore.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UpdateTutorialDialogFragment_
    extends UpdateTutorialDialogFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the shared current notifier and returns the old one, so the
        // registration in init_ lands on this fragment's own notifier. The old one is put back
        // afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so binding in that window gives
        // null fields.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_update_tutorial_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        tutoPager = null;
        radioGroup = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static UpdateTutorialDialogFragment_.FragmentBuilder_ builder() {
        return new UpdateTutorialDialogFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tutoPager = hasViews.internalFindViewById(R.id.updateTutoPager);
        radioGroup = hasViews.internalFindViewById(R.id.pager_selector);
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<UpdateTutorialDialogFragment_.FragmentBuilder_, UpdateTutorialDialogFragment>
    {


        @Override
        public UpdateTutorialDialogFragment build() {
            UpdateTutorialDialogFragment_ fragment_ = new UpdateTutorialDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
