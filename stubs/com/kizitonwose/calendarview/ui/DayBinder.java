// Stand-in for kizitonwose CalendarView 1.x (on ThreeTen types), which is not served for this
// build. Not the real library.
package com.kizitonwose.calendarview.ui;

import android.view.View;

import com.kizitonwose.calendarview.model.CalendarDay;

public interface DayBinder<T extends ViewContainer> {

    /** Called once for each day cell view inflated from the calendar's dayViewResource. */
    T create(View view);

    void bind(T container, CalendarDay day);
}
