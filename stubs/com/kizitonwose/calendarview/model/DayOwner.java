// Stand-in for kizitonwose CalendarView 1.x (on ThreeTen types), which is not served for this
// build. Not the real library: which month a day cell belongs to.
package com.kizitonwose.calendarview.model;

public enum DayOwner {
    PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH
}
