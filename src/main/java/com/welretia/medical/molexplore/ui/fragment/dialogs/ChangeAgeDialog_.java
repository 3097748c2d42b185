/*
 * Extends the change age dialog to supply its layout, bind the three number pickers, wire the
 * change_age view to onChangeAgeClicked and provide the data presenter. In onCreate, init_
 * registers this fragment with its own notifier. onCreateView inflates fragment_change_age_dialog
 * unless the parent already gave a view. onViewCreated fires the notifier so onViewChanged binds
 * the pickers before initViews fills them. onDestroyView clears the pickers, and the nested
 * builder returns this subclass carrying the builder's arguments.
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

public final class ChangeAgeDialog_
    extends ChangeAgeDialog
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    /**
     * Per-instance notifier; it reaches onViewChanged only because init_ registers this fragment
     * with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The registration in init_ goes to this instance's notifier because it is made current
        // here; the previous notifier is restored once the parent's onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null root before onCreateView or after onDestroyView makes every lookup return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated with attachToRoot false; the fragment manager attaches the returned view.
            contentView_ = inflater.inflate(R.layout.fragment_change_age_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clears the pickers along with the root, so they are null until the next view is bound.
        super.onDestroyView();
        contentView_ = null;
        dayPicker = null;
        monthPicker = null;
        yearPicker = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // dataService is set before the parent's onCreate, ahead of any click that calls
        // updateProfile.
        dataService = DataPresenterImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding waits for this callback, since the pickers exist only once the view hierarchy is
        // created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        dayPicker = hasViews.internalFindViewById(R.id.dayPicker);
        monthPicker = hasViews.internalFindViewById(R.id.monthPicker);
        yearPicker = hasViews.internalFindViewById(R.id.yearPicker);
        View view_change_age = hasViews.internalFindViewById(R.id.change_age);
        // The confirm view is a local because the parent has no field for it; a listener is
        // attached only when it exists.
        if (view_change_age!= null) {
            view_change_age.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangeAgeDialog_.this.onChangeAgeClicked();
                }

            }
            );
        }
        // Runs after the pickers are bound, since initViews reads the profile into them and
        // attaches the month scroll listener.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ChangeAgeDialog>
    {


        @Override
        public ChangeAgeDialog build() {
            ChangeAgeDialog_ fragment_ = new ChangeAgeDialog_();
            fragment_ .setArguments(args);
            return fragment_;
        }

    }

}
