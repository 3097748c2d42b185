// Stand-in for material-calendarview 1.4.3's MaterialCalendarView (the library is built on the support
// library's ViewPager, which is not served): the members AlertCalendarDialog calls, handed on to the
// platform's CalendarView. The platform's view shows a month by selecting a day in it, so setCurrentDate
// also moves the selection.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.Date;

public class MaterialCalendarView extends FrameLayout {

    private final CalendarView calendarView;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public State state() {
        return new State();
    }

    public void setCurrentDate(Date date) {
        calendarView.setDate(date.getTime(), false, true);
    }

    public void setCurrentDate(Calendar calendar) {
        setCurrentDate(calendar.getTime());
    }

    /**
     * Deselecting does nothing here; the library clears that day's selection.
     */
    public void setDateSelected(Calendar calendar, boolean selected) {
        if (selected) {
            setCurrentDate(calendar);
        }
    }

    /**
     * The listener hears the days the user taps; dates set from code are not reported.
     */
    public void setOnDateChangedListener(final OnDateSelectedListener listener) {
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                Calendar day = Calendar.getInstance();
                day.set(year, month, dayOfMonth);
                listener.onDateSelected(MaterialCalendarView.this, CalendarDay.from(day), true);
            }
        });
    }

    public class State {

        public StateBuilder edit() {
            return new StateBuilder();
        }
    }

    public class StateBuilder {

        private CalendarDay minimumDate;
        private CalendarDay maximumDate;

        public StateBuilder setMinimumDate(CalendarDay day) {
            minimumDate = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            maximumDate = day;
            return this;
        }

        public void commit() {
            if (minimumDate != null) {
                calendarView.setMinDate(minimumDate.getCalendar().getTimeInMillis());
            }
            if (maximumDate != null) {
                calendarView.setMaxDate(maximumDate.getCalendar().getTimeInMillis());
            }
        }
    }
}
