// Stand-in for material-calendarview 1.4.3's OnDateSelectedListener (see MaterialCalendarView here).
package com.prolificinteractive.materialcalendarview;

import androidx.annotation.NonNull;

public interface OnDateSelectedListener {

    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
