/*
 * Creates or updates a one-off alarm for a dot, letting the user pick a day on a month calendar, a
 * time on a time picker, or a day a set number of months ahead through four toggles. newInstance
 * packs the dot, the optional alarm and the email into the arguments; initViews reads them, seeds
 * year, month, day, hour and minute from the alarm's init date or from now unless they were
 * restored, and wires the calendar, time picker, header buttons and page switcher. Picks land in
 * dateTimeCalendar, except a toggle pick, which waits in toggledDate until saveAlert copies its
 * day over. saveAlert then updates the given alarm or saves a new one with no repeat frequency,
 * tells the listener and closes.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.dateutil.Utils;
import com.welretia.medical.molexplore.dateutil.time.SwitchTimePicker;
import com.welretia.medical.molexplore.domain.entity.Alarm;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.domain.types.FrequencyType;
import com.welretia.medical.molexplore.listeners.UpdateListener;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_alert_calendar_dialog)
public class AlertCalendarDialog extends DialogFragment {

    private static final String TAG = "AlertCalendarDialog";
    /**
     * Bundle keys for the picked instant and for the toggle's day.
     */
    private static final String STATE_DATETIME = "STATE_DATETIME";
    private static final String STATE_TOGGLED_DATE = "STATE_TOGGLED_DATE";


    /**
     * Marks a date or time field not yet known; initViews fills only fields still holding it.
     */
    private static final int UNDEFINED_TIME_VALUE = -1;
    /**
     * Working date and time; calendar picks, time picks and saveAlert all read or write it.
     */
    private Calendar dateTimeCalendar = Calendar.getInstance();
    private Calendar minimumDateTime = new GregorianCalendar(1970, 1, 1);
    private Calendar maximumDateTime = new GregorianCalendar(2200, 1, 1);
    @ViewById(R.id.alert_date_month_picker)
    MaterialCalendarView materialCalendarView;
    @ViewById(R.id.time_header_values)
    RelativeLayout timeHeader;
    @ViewById(R.id.alert_datetime_picker)
    LinearLayout alertDateTimePickerLayout;
    @ViewById(R.id.alert_date_months_layout)
    LinearLayout alertDateMonthsLayout;
    @ViewById(R.id.day12Toggle)
    ToggleButton day12Toggle;
    @ViewById(R.id.day3Toggle)
    ToggleButton day3Toggle;
    @ViewById(R.id.day6Toggle)
    ToggleButton day6Toggle;
    @ViewById(R.id.day9Toggle)
    ToggleButton day9Toggle;
    /**
     * The toggle whose month offset is in use; previouslyPressed tracks the toggle currently held
     * on, and the two differ only in the click sequences traced in alertToggleButtonClicked.
     */
    ToggleButton buttonChecked;
    @ViewById(R.id.alert_date_switcher)
    ViewAnimator viewSwitcher;
    @ViewById(R.id.alert_date_date_radio_button)
    RadioButton alertDateDateRadioButton;
    @ViewById(R.id.alert_date_time_radio_button)
    RadioButton alertDateTimeRadioButton;
    private SimpleDateFormat dayAndMonthSimpleDate;
    private SimpleDateFormat yearSimpleDate;
    Dot dot;
    String email;
    UpdateListener listener;
    @Bean
    DataPresenterImpl dataService;
    private SwitchTimePicker timePicker;
    private int year = UNDEFINED_TIME_VALUE, month = UNDEFINED_TIME_VALUE, day = UNDEFINED_TIME_VALUE,
            hourOfDay = UNDEFINED_TIME_VALUE, minute = UNDEFINED_TIME_VALUE;
    private boolean is24HoursMode = false;
    /**
     * Index of the switcher page shown first; 0 is the calendar page per HeaderViewsPosition.
     */
    private int startAtPosition = 0;
    int alarmDay = 0;
    /**
     * Set by initViews when an alarm argument exists; chooses between updating and saving in
     * saveAlert.
     */
    boolean update = false;
    Alarm alarm = null;
    /**
     * True while the switcher's in or out animation is running, set by the listeners in initViews.
     */
    private boolean blockAnimationIn, blockAnimationOut;
    private ToggleButton previouslyPressed;
    // The day a month toggle picked; saveAlert takes it in place of the calendar's day.
    private Calendar toggledDate;

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Instantiates AlertCalendarDialog_ so the annotated views, click handlers, bean and initViews
     * are bound; a null alarm means a new alarm will be created.
     */
    public static AlertCalendarDialog newInstance(Dot dot, Alarm alarm, String email) {
        AlertCalendarDialog frag = new AlertCalendarDialog_();
        Bundle args = new Bundle();
        args.putParcelable("dot", dot);
        args.putParcelable("alarm", alarm);
        args.putString("email", email);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated dialog (rotation, restored process) keeps the date, the time and the month
        // toggle's day chosen: initViews fills only the parts still undefined.
        if (savedInstanceState != null) {
            // The saved millis give back all five fields; seconds need no restore since
            // assignAllValuesToCalendar sets them to zero.
            Calendar saved = Calendar.getInstance();
            saved.setTimeInMillis(savedInstanceState.getLong(STATE_DATETIME));
            year = saved.get(Calendar.YEAR);
            month = saved.get(Calendar.MONTH);
            day = saved.get(Calendar.DAY_OF_MONTH);
            hourOfDay = saved.get(Calendar.HOUR_OF_DAY);
            minute = saved.get(Calendar.MINUTE);
            if (savedInstanceState.containsKey(STATE_TOGGLED_DATE)) {
                toggledDate = Calendar.getInstance();
                toggledDate.setTimeInMillis(savedInstanceState.getLong(STATE_TOGGLED_DATE));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(STATE_DATETIME, dateTimeCalendar.getTimeInMillis());
        // The toggle key is written only while a toggle pick is active, so its absence on restore
        // means the calendar day stands.
        if (toggledDate != null) outState.putLong(STATE_TOGGLED_DATE, toggledDate.getTimeInMillis());
        timePicker.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Drops the title bar so the layout fills the dialog.
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        final View view = View.inflate(getActivity(), R.layout.fragment_alert_calendar_dialog, null);
        dialog.setContentView(view);
        return dialog;
    }

    @AfterViews
    void initViews() {

        // Arguments come from newInstance; a dialog built without them fails here.
        email = getArguments().getString("email");
        dot = getArguments().getParcelable("dot");
        dataService.fillDomainInstance(dot);

        Date date = new Date();
        // Any alarm argument switches to update mode; an alarm without an init date is still
        // updated but starts from the current time.
        if (getArguments().get("alarm") != null) {
            update = true;
            alarm = getArguments().getParcelable("alarm");
            if (alarm.getInitDate() != null) {
                date = alarm.getInitDate();
            }
        }

        // On first show every field is undefined and is copied from this date; after a restore the
        // saved fields win when assignAllValuesToCalendar writes them back.
        dateTimeCalendar.setTime(date);
        if (year == UNDEFINED_TIME_VALUE) year = dateTimeCalendar.get(Calendar.YEAR);
        if (month == UNDEFINED_TIME_VALUE) month = dateTimeCalendar.get(Calendar.MONTH);
        if (day == UNDEFINED_TIME_VALUE) day = dateTimeCalendar.get(Calendar.DAY_OF_MONTH);
        if (hourOfDay == UNDEFINED_TIME_VALUE)
            hourOfDay = dateTimeCalendar.get(Calendar.HOUR_OF_DAY);
        if (minute == UNDEFINED_TIME_VALUE) minute = dateTimeCalendar.get(Calendar.MINUTE);

        assignAllValuesToCalendar();
        // An init date outside the bounds stops the dialog with an exception before any view is
        // wired.
        if (dateTimeCalendar.before(minimumDateTime) || dateTimeCalendar.after(maximumDateTime)) {
            throw new RuntimeException("La fecha " + dateTimeCalendar.getTime() + " debe estar entre "
                    + minimumDateTime.getTime() + " y " + maximumDateTime.getTime());
        }
        blockAnimationIn = false;
        blockAnimationOut = false;

        // Built once and kept across later initViews calls.
        if (dayAndMonthSimpleDate == null)
            dayAndMonthSimpleDate = new SimpleDateFormat("dd MMMM", Locale.getDefault());

        if (yearSimpleDate == null)
            yearSimpleDate = new SimpleDateFormat("yyyy", Locale.getDefault());


        // Keeps the hour and minute fields and dateTimeCalendar in step with the picker.
        SwitchTimePicker.OnTimeSelectedListener timeSelectedListener =
                new SwitchTimePicker.OnTimeSelectedListener() {

                    @Override
                    public void onTimeSelected(int hours, int minutes) {
                        hourOfDay = hours;
                        minute = minutes;
                        dateTimeCalendar.set(Calendar.HOUR_OF_DAY, hours);
                        dateTimeCalendar.set(Calendar.MINUTE, minutes);
                    }
                };
        // The picker starts at the current hour and minute and builds its views inside
        // alertDateTimePickerLayout.
        timePicker = new SwitchTimePicker(getActivity(), timeSelectedListener, null);
        timePicker.setIs24HourMode(is24HoursMode);
        timePicker.setHourOfDay(hourOfDay);
        timePicker.setMinute(minute);
        timePicker.onCreateView(alertDateTimePickerLayout, null);


        // Each header button switches the animator to its page index, 0 for the calendar and 1 for
        // the time picker.
        alertDateDateRadioButton.setOnClickListener(new OnClickHeaderElementListener(HeaderViewsPosition.VIEW_MONTH_AND_DAY.getPosition()));
        alertDateTimeRadioButton.setOnClickListener(new OnClickHeaderElementListener(HeaderViewsPosition.VIEW_HOURS_AND_MINUTES.getPosition()));

        viewSwitcher.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                blockAnimationIn = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                blockAnimationIn = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        viewSwitcher.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                blockAnimationOut = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                blockAnimationOut = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        viewSwitcher.setDisplayedChild(startAtPosition);

        // The calendar widget allows the same range that initViews checked.
        materialCalendarView.state()
                .edit()
                .setMinimumDate(CalendarDay.from(minimumDateTime))
                .setMaximumDate(CalendarDay.from(maximumDateTime))
                .commit();
        materialCalendarView.setCurrentDate(dateTimeCalendar.getTime());
        materialCalendarView.setDateSelected(dateTimeCalendar, true);
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Choosing a day on the calendar drops any toggle pick, so saveAlert uses this
                // day; hour and minute are left as picked.
                toggledDate = null;
                year = date.getYear();
                month = date.getMonth();
                day = date.getDay();

                dateTimeCalendar.set(Calendar.YEAR, year);
                dateTimeCalendar.set(Calendar.MONTH, month);
                dateTimeCalendar.set(Calendar.DAY_OF_MONTH, day);
            }
        });

        materialCalendarView.invalidate();

        setCancelable(true);
    }

    @Click(R.id.alert_date_date_radio_button)
    void dateRadioClick() {
        timeHeader.setVisibility(View.VISIBLE);
        alertDateMonthsLayout.setVisibility(View.GONE);
    }

    @Click(R.id.alert_date_time_radio_button)
    void dateTimeClick() {
        timeHeader.setVisibility(View.GONE);
        alertDateMonthsLayout.setVisibility(View.VISIBLE);
    }

    @Click({R.id.day12Toggle, R.id.day3Toggle, R.id.day6Toggle, R.id.day9Toggle})
    void alertToggleButtonClicked(View view) {
        Log.e("buttonToglle Clicked", "alertToggleButtonClicked: " + view.getId());
        toggledDate = null;

        // Unchecking the previous toggle keeps at most one toggle on.
        if (previouslyPressed != null)
            previouslyPressed.setChecked(false);

        // Clicking the toggle already on clears the pick; any other toggle becomes the pressed
        // one.
        if (previouslyPressed != null && previouslyPressed == view)
            previouslyPressed = null;
        else previouslyPressed = (ToggleButton) view;

        // Trace: first click on A sets previouslyPressed and buttonChecked to A and applies its
        // offset; a second click on A clears previouslyPressed, keeps buttonChecked on A and shows
        // the selected date again; A then B makes B both pressed and checked and applies B's
        // offset.
        if (view == buttonChecked && previouslyPressed != null) {
            materialCalendarView.setCurrentDate(dateTimeCalendar);
            buttonChecked = null;
        } else buttonChecked = (ToggleButton) view;

        if (previouslyPressed != null) {
            if (buttonChecked != null && buttonChecked.getTag() != null) {
                // The tag holds an offset in months from the selected date
                int value = Integer.parseInt(buttonChecked.getTag().toString());
                // Tag 3 in November (month index 10) sets month 13, which the lenient Calendar
                // rolls to February of the next year; tag 12 gives 0 months and 1 year, the same
                // day a year later.
                int months = value % 12;
                int years = value / 12;
                Calendar c = Calendar.getInstance();
                c.setTime(dateTimeCalendar.getTime());
                // Day overflow rolls too: day 31 plus a month of 30 days lands on the 1st of the
                // month after.
                c.set(Calendar.MONTH, dateTimeCalendar.get(Calendar.MONTH) + months);
                c.set(Calendar.YEAR, dateTimeCalendar.get(Calendar.YEAR) + years);
                // The alarm is saved for this day; the selected date in dateTimeCalendar stays the
                // base of the offsets.
                materialCalendarView.setCurrentDate(c);
                toggledDate = c;
            }
        } else {
            // With no toggle on, the calendar goes back to showing the selected date.
            materialCalendarView.setCurrentDate(dateTimeCalendar);
        }
    }

    @Click(R.id.alert_date_cancel_button)
    void cancelClick() {
        dismiss();
    }

    @Click(R.id.alert_date_ok_button)
    void saveAlert() {
        // Only year, month and day come from the toggle; hour and minute from the time picker
        // stay.
        if (toggledDate != null) {
            dateTimeCalendar.set(toggledDate.get(Calendar.YEAR), toggledDate.get(Calendar.MONTH), toggledDate.get(Calendar.DAY_OF_MONTH));
        }

        if (update) {
            // The alarm passed in is changed in place and handed to the listener.
            alarm.setDot(dot);
            alarm.setFrequencyType(FrequencyType.None);
            alarm.setInitDate(dateTimeCalendar.getTime());
            dataService.updateAlarm(alarm);
            // A dialog recreated by the framework has lost the listener set through setListener.
            if (listener != null) listener.updated(alarm);

            Toast.makeText(getActivity(), getResources().getString(R.string.alarm_updated), Toast.LENGTH_SHORT).show();
        } else {
            // This local alarm hides the field; the listener receives the instance returned by
            // saveAlarm, not this one.
            Alarm alarm = new Alarm();
            Date alarmDate = dateTimeCalendar.getTime();
            alarm.setDot(dot);
            alarm.setFrequencyType(FrequencyType.None);
            alarm.setInitDate(alarmDate);
            Alarm savedAlarm = dataService.saveAlarm(alarm, alarmDate, email);
            if (listener != null) listener.updated(savedAlarm);

            Toast.makeText(getActivity(), getResources().getString(R.string.alarm_saved), Toast.LENGTH_SHORT).show();
        }
        dismiss();
    }

    /**
     * Writes every field from the int fields and sets seconds to zero; the lenient Calendar rolls
     * out-of-range values when the time is next computed.
     */
    private void assignAllValuesToCalendar() {
        dateTimeCalendar.set(Calendar.YEAR, year);
        dateTimeCalendar.set(Calendar.MONTH, month);
        dateTimeCalendar.set(Calendar.DAY_OF_MONTH, day);
        dateTimeCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        dateTimeCalendar.set(Calendar.MINUTE, minute);
        dateTimeCalendar.set(Calendar.SECOND, 0);
    }

    /**
     * @param is24HoursMode If true the view will use the 24 hours format,
     *                      if false the 12 hour format.
     */
    public void set24HoursMode(boolean is24HoursMode) {
        this.is24HoursMode = is24HoursMode;
    }

    /**
     * Values are child indices of the ViewAnimator: 0 for the month-and-day page, 1 for hours and
     * minutes.
     */
    public enum HeaderViewsPosition {

        VIEW_HOURS_AND_MINUTES(1),
        VIEW_MONTH_AND_DAY(0);
        private int positionSwitch;

        HeaderViewsPosition(int positionSwitch) {
            this.positionSwitch = positionSwitch;
        }

        public int getPosition() {
            return positionSwitch;
        }
    }

    private class OnClickHeaderElementListener implements View.OnClickListener {
        private int positionView;

        OnClickHeaderElementListener(int positionView) {
            this.positionView = positionView;
        }

        @Override
        public void onClick(View v) {
            Utils.animLabelElement(v);
            // Switches only when another page is asked for, so a repeat click does not replay the
            // switch.
            if (viewSwitcher.getDisplayedChild() != positionView)
                viewSwitcher.setDisplayedChild(positionView);

            // Decided by the page shown after the switch: the time page shows timeHeader and hides
            // the months layout, the date page does the reverse.
            if (viewSwitcher.getDisplayedChild() == HeaderViewsPosition.VIEW_HOURS_AND_MINUTES.getPosition()) {
                Utils.animLabelElement(timeHeader);
                timeHeader.setVisibility(View.VISIBLE);
                Utils.animLabelElement(alertDateMonthsLayout);
                alertDateMonthsLayout.setVisibility(View.GONE);
            } else {
                Utils.animLabelElement(timeHeader);
                timeHeader.setVisibility(View.GONE);
                Utils.animLabelElement(alertDateMonthsLayout);
                alertDateMonthsLayout.setVisibility(View.VISIBLE);
            }

        }
    }

}
