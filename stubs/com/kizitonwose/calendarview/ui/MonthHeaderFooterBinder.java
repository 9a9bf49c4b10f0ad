// Stand-in for kizitonwose CalendarView 1.x (on ThreeTen types), which is not served for this
// build. Not the real library.
package com.kizitonwose.calendarview.ui;

import android.view.View;

import com.kizitonwose.calendarview.model.CalendarMonth;

public interface MonthHeaderFooterBinder<T extends ViewContainer> {

    /** Called once for each header view inflated from the calendar's monthHeaderResource. */
    T create(View view);

    void bind(T container, CalendarMonth month);
}
