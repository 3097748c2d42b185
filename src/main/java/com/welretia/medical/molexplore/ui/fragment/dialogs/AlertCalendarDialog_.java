/*
 * Extends the alert calendar dialog to supply its layout, look up its views, route clicks to the
 * parent's handler methods and provide its data presenter. In onCreate, init_ registers this
 * fragment with its own view-change notifier. onCreateView inflates fragment_alert_calendar_dialog
 * unless the parent already returned a view. onViewCreated then fires the notifier, which calls
 * onViewChanged to fill the view fields, attach listeners and finally run initViews. onDestroyView
 * clears the stored root and every view field, and the nested builder produces instances of this
 * subclass carrying the builder's arguments.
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

public final class AlertCalendarDialog_
    extends AlertCalendarDialog
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view from onCreateView; internalFindViewById searches only inside it, and it is null
     * before the view exists and after onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; onViewCreated fires it, and it reaches onViewChanged only
     * because init_ registered this fragment with it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ and the parent's onCreate
        // run, so the registration in init_ lands on it; the previous notifier is restored
        // afterwards so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // With no root view held, each lookup yields null instead of throwing, which covers calls
        // before onCreateView or after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent wins; the layout is inflated only when the parent returns null,
        // with attachToRoot false because the fragment manager attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_alert_calendar_dialog, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference once the view is torn down, so a fragment kept alive without
        // its view holds no detached widgets.
        super.onDestroyView();
        contentView_ = null;
        alertDateDateRadioButton = null;
        alertDateTimeRadioButton = null;
        day3Toggle = null;
        day6Toggle = null;
        day9Toggle = null;
        day12Toggle = null;
        viewSwitcher = null;
        materialCalendarView = null;
        alertDateTimePickerLayout = null;
        alertDateMonthsLayout = null;
        timeHeader = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Supplies the dataService field before the parent's onCreate runs, so it is ready before
        // any view callback.
        dataService = DataPresenterImpl_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reaches onViewChanged through the notifier, so view fields are bound only after the view
        // hierarchy exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        alertDateDateRadioButton = hasViews.internalFindViewById(R.id.alert_date_date_radio_button);
        alertDateTimeRadioButton = hasViews.internalFindViewById(R.id.alert_date_time_radio_button);
        day3Toggle = hasViews.internalFindViewById(R.id.day3Toggle);
        day6Toggle = hasViews.internalFindViewById(R.id.day6Toggle);
        day9Toggle = hasViews.internalFindViewById(R.id.day9Toggle);
        day12Toggle = hasViews.internalFindViewById(R.id.day12Toggle);
        viewSwitcher = hasViews.internalFindViewById(R.id.alert_date_switcher);
        materialCalendarView = hasViews.internalFindViewById(R.id.alert_date_month_picker);
        alertDateTimePickerLayout = hasViews.internalFindViewById(R.id.alert_datetime_picker);
        alertDateMonthsLayout = hasViews.internalFindViewById(R.id.alert_date_months_layout);
        timeHeader = hasViews.internalFindViewById(R.id.time_header_values);
        View view_alert_date_cancel = hasViews.internalFindViewById(R.id.alert_date_cancel_button);
        View view_alert_date_ok = hasViews.internalFindViewById(R.id.alert_date_ok_button);
        // Each listener is attached only when its view exists in the layout; a missing id leaves
        // the field null and no listener is set.
        if (alertDateDateRadioButton!= null) {
            alertDateDateRadioButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlertCalendarDialog_.this.dateRadioClick();
                }

            }
            );
        }
        if (alertDateTimeRadioButton!= null) {
            alertDateTimeRadioButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlertCalendarDialog_.this.dateTimeClick();
                }

            }
            );
        }
        // All four day toggles share one handler, which receives the clicked toggle as its
        // argument to tell them apart.
        if (day3Toggle!= null) {
            day3Toggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlertCalendarDialog_.this.alertToggleButtonClicked(view);
                }

            }
            );
        }
        if (day6Toggle!= null) {
            day6Toggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlertCalendarDialog_.this.alertToggleButtonClicked(view);
                }

            }
            );
        }
        if (day9Toggle!= null) {
            day9Toggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlertCalendarDialog_.this.alertToggleButtonClicked(view);
                }

            }
            );
        }
        if (day12Toggle!= null) {
            day12Toggle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlertCalendarDialog_.this.alertToggleButtonClicked(view);
                }

            }
            );
        }
        // The cancel and OK buttons are kept only as locals, since they need a click listener but
        // no field in the parent.
        if (view_alert_date_cancel!= null) {
            view_alert_date_cancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlertCalendarDialog_.this.cancelClick();
                }

            }
            );
        }
        if (view_alert_date_ok!= null) {
            view_alert_date_ok.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlertCalendarDialog_.this.saveAlert();
                }

            }
            );
        }
        // Runs last, so initViews sees every view field already bound and every listener attached.
        initViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AlertCalendarDialog>
    {


        @Override
        public AlertCalendarDialog build() {
            // Builds this subclass rather than the bare parent, so the binding and wiring above
            // apply, and hands it the builder's argument bundle.
            AlertCalendarDialog_ fragment_ = new AlertCalendarDialog_();
            fragment_ .setArguments(args);
            return fragment_;
        }

    }

}
