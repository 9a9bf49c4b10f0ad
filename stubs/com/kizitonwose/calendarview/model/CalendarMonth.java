// Stand-in for kizitonwose CalendarView 1.x (on ThreeTen types), which is not served for this
// build. Not the real library: the month of a page.
package com.kizitonwose.calendarview.model;

import org.threeten.bp.YearMonth;

public final class CalendarMonth {

    private final YearMonth yearMonth;

    public CalendarMonth(YearMonth yearMonth) {
        this.yearMonth = yearMonth;
    }

    public int getYear() {
        return yearMonth.getYear();
    }

    /** 1 (January) to 12. */
    public int getMonth() {
        return yearMonth.getMonthValue();
    }
}
