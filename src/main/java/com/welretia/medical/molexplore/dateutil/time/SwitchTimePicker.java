package com.welretia.medical.molexplore.dateutil.time;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

/**
 * The time half of AlertCalendarDialog: the platform's TimePicker placed into a container view,
 * reporting each change to its listener.
 */
public class SwitchTimePicker {

    private static final String STATE_HOUR = "STATE_HOUR";
    private static final String STATE_MINUTE = "STATE_MINUTE";

    private final Context context;
    private final OnTimeSelectedListener listener;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;

    /**
     * A saved state (from onSaveInstanceState) brings back the hour and minute chosen before.
     */
    public SwitchTimePicker(Context context, OnTimeSelectedListener listener, Bundle savedInstanceState) {
        this.context = context;
        this.listener = listener;
        // Without saved state, hour and minute stay 0 unless the setters run before onCreateView.
        if (savedInstanceState != null) {
            hourOfDay = savedInstanceState.getInt(STATE_HOUR);
            minute = savedInstanceState.getInt(STATE_MINUTE);
        }
    }

    public void setIs24HourMode(boolean is24HourMode) {
        this.is24HourMode = is24HourMode;
    }

    public void setHourOfDay(int hourOfDay) {
        this.hourOfDay = hourOfDay;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    /**
     * Adds the picker, set to the hour and minute given, to the container (setCurrentHour and
     * setCurrentMinute, as setHour and setMinute need API 23).
     */
    public View onCreateView(View container, Bundle savedInstanceState) {
        // A new picker on every call. A second call adds a second picker to the container.
        TimePicker timePicker = new TimePicker(context);
        // Takes the mode set by setIs24HourMode before this call. Later calls to the setters do
        // not reach a picker already built.
        timePicker.setIs24HourView(is24HourMode);
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hour, int minutes) {
                // Kept up to date, so onSaveInstanceState stores the latest choice rather than the
                // starting one.
                hourOfDay = hour;
                minute = minutes;
                // The listener must not be null: it is called on every change, including each
                // minute scrolled.
                listener.onTimeSelected(hour, minutes);
            }
        });
        ((ViewGroup) container).addView(timePicker);
        return timePicker;
    }

    /**
     * Saves the values last chosen or set, which the constructor reads back.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_HOUR, hourOfDay);
        outState.putInt(STATE_MINUTE, minute);
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int hourOfDay, int minute);
    }
}
