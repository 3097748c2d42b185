/*
 * Subclass that wires EmailsDialog's annotations at run time. onCreate registers this fragment
 * with its own view-change notifier. onCreateView inflates emails_dialog when the superclass
 * supplies no view. onViewCreated fires onViewChanged, which binds the RecyclerView and then runs
 * initViews, so the list is filled each time a view is created.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EmailsDialog_
        extends EmailsDialog
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier only while init_ runs keeps the registration tied to
        // this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Yields null when no content view exists, such as before creation or after destroy.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fallback inflation used when the superclass returns no content view.
            contentView_ = inflater.inflate(R.layout.emails_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The RecyclerView reference is dropped with the view and bound again on the next
        // onViewChanged.
        emailsRV = null;
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        emailsRV = hasViews.internalFindViewById(R.id.emails_recyclerView);

        // Runs after emailsRV is bound, because initViews sets its layout manager and adapter.
        initViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, EmailsDialog> {


        @Override
        public EmailsDialog build() {
            // The new EmailsDialog_ receives the builder's arguments, which initViews reads as
            // "emails" and "dot".
            EmailsDialog_ fragment_ = new EmailsDialog_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
