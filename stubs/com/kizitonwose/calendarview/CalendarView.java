// Stand-in for kizitonwose CalendarView 1.x (on ThreeTen types), which is not served for this
// build. Not the real library. A RecyclerView paging horizontally through the months from setup's
// first to its last, one page a month: the header (monthHeaderResource, through the
// monthHeaderBinder) above rows of seven day cells (dayViewResource, through the dayBinder), from
// the week's first day; the cells before the 1st and after the month's end belong to the months
// beside it. The two resources come from the layout attributes cv_dayViewResource and
// cv_monthHeaderResource (which the app's attrs declare) or from their setters.
package com.kizitonwose.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * Each setter and setup rebinds every page, and each bind rebuilds the page from nothing: the
 * header, then as many week rows as the month needs, with the cells outside the month marked
 * PREVIOUS_MONTH or NEXT_MONTH. No page is shown until setup gives the start month, and binding a
 * page with no day resource throws.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CalendarView extends RecyclerView {

    private DayBinder dayBinder;
    private MonthHeaderFooterBinder monthHeaderBinder;
    private int dayViewResource;
    private int monthHeaderResource;
    private YearMonth startMonth;
    private int monthCount;
    private DayOfWeek firstDayOfWeek;
    private final MonthAdapter monthAdapter = new MonthAdapter();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("cv_dayViewResource".equals(attrs.getAttributeName(i))) {
                dayViewResource = attrs.getAttributeResourceValue(i, 0);
            } else if ("cv_monthHeaderResource".equals(attrs.getAttributeName(i))) {
                monthHeaderResource = attrs.getAttributeResourceValue(i, 0);
            }
        }
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        setItemAnimator(null); // a changed page is bound once, in place
        new PagerSnapHelper().attachToRecyclerView(this);
        setAdapter(monthAdapter);
    }

    public void setDayBinder(DayBinder<?> dayBinder) {
        this.dayBinder = dayBinder;
        notifyCalendarChanged();
    }

    public void setMonthHeaderBinder(MonthHeaderFooterBinder<?> monthHeaderBinder) {
        this.monthHeaderBinder = monthHeaderBinder;
        notifyCalendarChanged();
    }

    public void setDayViewResource(int dayViewResource) {
        this.dayViewResource = dayViewResource;
        notifyCalendarChanged();
    }

    public void setMonthHeaderResource(int monthHeaderResource) {
        this.monthHeaderResource = monthHeaderResource;
        notifyCalendarChanged();
    }

    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        this.startMonth = startMonth;
        this.monthCount = (int) ChronoUnit.MONTHS.between(startMonth, endMonth) + 1;
        this.firstDayOfWeek = firstDayOfWeek;
        notifyCalendarChanged();
    }

    public void scrollToMonth(YearMonth month) {
        int index = indexOf(month);
        if (index >= 0) {
            scrollToPosition(index);
        }
    }

    /** Binds again the page showing the day: a day of another month is a cell of the page beside it. */
    public void notifyDayChanged(CalendarDay day) {
        YearMonth month = YearMonth.from(day.getDate());
        if (day.getOwner() == DayOwner.PREVIOUS_MONTH) {
            month = month.plusMonths(1);
        } else if (day.getOwner() == DayOwner.NEXT_MONTH) {
            month = month.minusMonths(1);
        }
        int index = indexOf(month);
        if (index >= 0) {
            // Unlike the library, which rebinds only the changed day, this rebuilds the whole
            // month page and makes every cell's container again.
            monthAdapter.notifyItemChanged(index);
        }
    }

    public void notifyCalendarChanged() {
        monthAdapter.notifyDataSetChanged();
    }

    private int indexOf(YearMonth month) {
        if (startMonth == null) {
            return -1;
        }
        int index = (int) ChronoUnit.MONTHS.between(startMonth, month);
        return index < monthCount ? index : -1;
    }

    /** Lays out and binds the page of one month, from the resources and binders set now. */
    private void bindPage(LinearLayout page, YearMonth month) {
        page.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (monthHeaderResource != 0) {
            View header = inflater.inflate(monthHeaderResource, page, false);
            page.addView(header);
            if (monthHeaderBinder != null) {
                ViewContainer container = monthHeaderBinder.create(header);
                monthHeaderBinder.bind(container, new CalendarMonth(month));
            }
        }
        if (dayViewResource == 0) {
            throw new IllegalStateException("CalendarView: dayViewResource is not set");
        }
        LocalDate first = month.atDay(1);
        int before = (first.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7;
        int rows = (before + month.lengthOfMonth() + 6) / 7;
        LocalDate date = first.minusDays(before);
        for (int row = 0; row < rows; row++) {
            LinearLayout week = new LinearLayout(getContext());
            week.setOrientation(LinearLayout.HORIZONTAL);
            page.addView(week, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            for (int column = 0; column < 7; column++, date = date.plusDays(1)) {
                View cell = inflater.inflate(dayViewResource, week, false);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cell.getLayoutParams();
                params.width = 0;
                params.weight = 1;
                week.addView(cell);
                if (dayBinder != null) {
                    YearMonth cellMonth = YearMonth.from(date);
                    DayOwner owner = cellMonth.isBefore(month) ? DayOwner.PREVIOUS_MONTH
                            : cellMonth.isAfter(month) ? DayOwner.NEXT_MONTH : DayOwner.THIS_MONTH;
                    // The cells are inflated anew on each bind, so the day binder's create runs
                    // for every cell on every bind, unlike the library, which makes a cell's
                    // container once and reuses it.
                    dayBinder.bind(dayBinder.create(cell), new CalendarDay(date, owner));
                }
            }
        }
    }

    private final class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout page = new LinearLayout(parent.getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindPage((LinearLayout) holder.itemView, startMonth.plusMonths(position));
        }

        @Override
        public int getItemCount() {
            return startMonth == null ? 0 : monthCount;
        }
    }
}
