/*
 * Extends the alert detail dialog to supply its layout, bind the alarm date text, wire the delete
 * and change texts to their handlers and provide the data service. In onCreate, init_ registers
 * this fragment with its own notifier. onCreateView inflates fragment_alert_detail_dialog unless
 * the parent already returned a view. onViewCreated fires the notifier, whose call to
 * onViewChanged binds the views and then runs initViews. The nested builder creates this subclass
 * with the builder's arguments.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.service.DataService_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlertDetailDialog_
    extends AlertDetailDialog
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
        // Swaps in this instance's notifier while init_ and the parent's onCreate run, then
        // restores the earlier one, so the registration made in init_ goes to this fragment's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before the view is created or after it is destroyed; each lookup then returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to the container; the fragment manager adds the returned
            // view itself.
            contentView_ = inflater.inflate(R.layout.fragment_alert_detail_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root and alarmDate after teardown keeps the fragment from holding the old
        // view.
        super.onDestroyView();
        contentView_ = null;
        alarmDate = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before the parent's onCreate, so dataService is ready before any click handler
        // can use it.
        dataService = DataService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the hierarchy exists, so onViewChanged can find views inside
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        alarmDate = hasViews.internalFindViewById(R.id.alarm_date);
        View view_delete_alarm_text = hasViews.internalFindViewById(R.id.delete_alarm_text);
        View view_change_alarm_text = hasViews.internalFindViewById(R.id.change_alarm_text);
        // The two clickable texts are kept only as locals, since the parent needs no fields for
        // them; a text missing from the layout gets no listener.
        if (view_delete_alarm_text!= null) {
            view_delete_alarm_text.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlertDetailDialog_.this.deleteAlarm();
                }

            }
            );
        }
        if (view_change_alarm_text!= null) {
            view_change_alarm_text.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlertDetailDialog_.this.changeAlarm();
                }

            }
            );
        }
        // Runs after binding, so initViews can write to alarmDate; the alarm and dot arguments are
        // read there too.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AlertDetailDialog>
    {


        @Override
        public AlertDetailDialog build() {
            // Builds this subclass so the wiring above applies, and gives it the builder's
            // argument bundle.
            AlertDetailDialog_ fragment_ = new AlertDetailDialog_();
            fragment_ .setArguments(args);
            return fragment_;
        }

    }

}
