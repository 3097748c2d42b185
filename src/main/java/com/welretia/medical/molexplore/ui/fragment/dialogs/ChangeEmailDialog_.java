/*
 * Extends ChangeEmailDialog with its wiring. onCreate injects the data presenter into dataService,
 * and onCreateView inflates the change-e-mail layout unless the parent class supplies a view.
 * onViewCreated then triggers onViewChanged, which fills the newEmail and password fields and
 * routes the change_email button to onChangeEmailClicked. onDestroyView clears those references
 * again. Instances come from builder(), whose build() returns this subclass so that the wiring is
 * in place.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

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

public final class ChangeEmailDialog_
    extends ChangeEmailDialog
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in around init_ so that the listener registration lands on this
        // instance's notifier. The previous notifier is restored afterwards, so fragments created
        // later register with their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view, so lookups return null and
        // the bound fields stay null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_change_email_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Dropping the view references keeps the destroyed layout from being held while the
        // fragment itself lives on, for example on the back stack.
        newEmail = null;
        password1 = null;
        password2 = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dataService = DataPresenterImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only now does the view exist, so this is the first point where onViewChanged can find
        // the fields and the button.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        newEmail = hasViews.internalFindViewById(R.id.new_email);
        password1 = hasViews.internalFindViewById(R.id.password1);
        password2 = hasViews.internalFindViewById(R.id.password2);
        View view_change_email = hasViews.internalFindViewById(R.id.change_email);
        // The layout may lack this id, in which case no click is bound.
        if (view_change_email!= null) {
            view_change_email.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangeEmailDialog_.this.onChangeEmailClicked();
                }

            }
            );
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChangeEmailDialog>
    {


        @Override
        public ChangeEmailDialog build() {
            ChangeEmailDialog_ fragment_ = new ChangeEmailDialog_();
            fragment_ .setArguments(args);
            return fragment_;
        }

    }

}
