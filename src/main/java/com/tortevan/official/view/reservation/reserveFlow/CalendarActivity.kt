/*
 * Runs the date step of a reservation. It sets up a calendar that spans the current month and six
 * more, and loads month data for the device or seat passed in the intent. It then records that
 * item in the view model. Day cells are bound by CalendarDayBinder, which is given this activity.
 * A day click moves the start and end selection and asks the calendar to redraw the changed days.
 * ReserveObserver watches monthLiveData, and the next button hands control to
 * ShowChoosePeriodAction.
 */
package com.tortevan.official.view.reservation.reserveFlow

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.recharge.ReserveObserver
import rent.viewmodel.RechargeStatusViewModel
import app.settle.CalendarDayBinder
import app.settle.FinishActivityAction
import app.settle.MonthHeaderBinder
import app.settle.ShowChoosePeriodAction
import app.settle.DayViewHolder
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.Device
import com.tortevan.official.network.api.dataModel.DeviceOrSeatItem
import com.tortevan.official.network.api.dataModel.Seat
import factory.ViewModelFactory
import base.BaseActivity
import extensions.setOnClick
import extensions.setStatusBarColor
import kotlinx.android.synthetic.main.activity_calendar.*
import org.threeten.bp.Clock
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import reservation.data.ReservationViewModel
import org.threeten.bp.temporal.WeekFields
import java.util.GregorianCalendar
import java.util.Locale

class CalendarActivity : BaseActivity() {
    /**
     * Null means no day is selected here, and dayClickListener moves days between these two
     * fields.
     */
    var startDate: CalendarDay? = null
    var endDate: CalendarDay? = null
    val viewModel: ReservationViewModel by lazy {
        ViewModelProvider(
            this, ViewModelFactory(ReserveFlowViewModelInitializer)
        ).get(ReservationViewModel::class.java)
    }

    /**
     * The base class gets a new RechargeStatusViewModel, separate from the ReservationViewModel
     * held in viewModel.
     */
    override fun createViewModel(): ViewModel {
        return RechargeStatusViewModel()
    }

    //region onCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar)

        setStatusBarColor(getColor(R.color.colorFFFFFF))

        imgv_back.setOnClick(FinishActivityAction(this))
        btn_next_calendar.setOnClick(ShowChoosePeriodAction(this))

        calendar_view.setDayBinder(CalendarDayBinder(this))
        calendar_view.setMonthHeaderBinder(MonthHeaderBinder())

        val currentMonth = YearMonth.now()
        // Seven months are shown, the current one and six more, matching the seven months loaded
        // below.
        val endMonth = currentMonth.plusMonths(6L)
        // First day of the week for the default locale, counted on from Sunday
        val locale = Locale.getDefault()
        val calendar = GregorianCalendar(Locale(locale.language, locale.country))
        // Calendar numbers days from SUNDAY as 1 to SATURDAY as 7, so this gives 0 for Sunday and
        // 1 for Monday. DayOfWeek.values() starts at MONDAY, so adding 6 mod 7 maps offset 0 to
        // index 6, SUNDAY, and offset 1 to index 0, MONDAY.
        val sundayOffset = ((calendar.firstDayOfWeek - 1) % 7L).toInt()
        // The firstDayOfWeek read back is the day passed in, so minimalDaysInFirstWeek does not
        // change the result.
        val firstDayOfWeek = WeekFields.of(
            DayOfWeek.values()[(sundayOffset + 7 + 6) % 7],
            calendar.minimalDaysInFirstWeek
        ).firstDayOfWeek
        calendar_view.setup(
            currentMonth,
            endMonth, firstDayOfWeek
        )
        calendar_view.scrollToMonth(currentMonth)
        viewModel.monthLiveData.observe(this, ReserveObserver(this))

        // With no extras, nothing is loaded and no item is selected.
        intent?.extras?.let { extras ->
            val device = extras.getParcelable<Device>("deviceItem")
            val seat = extras.getParcelable<Seat>("seatItem")
            // getInt gives 0 when "point" is absent, and hoursLiveData is then set to 0.
            extras.getInt("point").let { point ->
                viewModel.hoursLiveData.value = point
            }
            if (device != null) {
                // Load the next seven months, moving on to the next year after December
                var year = YearMonth.now().year
                // Starting in November, the calls ask for November and December of the current
                // year, then January to May of the next.
                for (i in 0..6) {
                    if ((YearMonth.now().plusMonths(i.toLong())).monthValue == 12) {
                        viewModel.repository.loadMonth(
                            device.id,
                            year,
                            (YearMonth.now().plusMonths(i.toLong())).monthValue
                        )
                        // The increment follows the call, so the pass whose value is 12 still uses
                        // the old year and only later passes get the raised one.
                        year++
                    } else {
                        viewModel.repository.loadMonth(
                            device.id,
                            year,
                            (YearMonth.now().plusMonths(i.toLong())).monthValue
                        )
                    }
                }
                // Setting value directly needs the main thread, which onCreate runs on. The last
                // argument tags the item as a device.
                viewModel.selectedItemLiveData.value =
                    DeviceOrSeatItem(
                        device.description,
                        device.id,
                        device.image,
                        device.name,
                        device.point,
                        device.unit,
                        "device"
                    )
            }
            // Device and seat are checked separately. If both are present, both sets of months
            // load, and the seat's item is assigned last and replaces the device's.
            if (seat != null) {
                var year = YearMonth.now().year
                for (i in 0..6) {
                    if ((YearMonth.now().plusMonths(i.toLong())).monthValue == 12) {
                        viewModel.repository.loadMonth(
                            seat.id,
                            year,
                            (YearMonth.now().plusMonths(i.toLong())).monthValue
                        )
                        year++
                    } else {
                        viewModel.repository.loadMonth(
                            seat.id,
                            year,
                            (YearMonth.now().plusMonths(i.toLong())).monthValue
                        )
                    }
                }
                viewModel.selectedItemLiveData.value =
                    DeviceOrSeatItem(
                        seat.description,
                        seat.id,
                        seat.image,
                        seat.name,
                        seat.point,
                        seat.unit,
                        "seat"
                    )
            }
        }
    }

    //endregion
    //region click
    val dayClickListener: (CalendarDay) -> Unit = { day ->
        if (startDate == day) {
            // Clicking the current start day clears it and makes that day the end: with start A,
            // clicking A gives start null and end A.
            startDate = null
            endDate = day
            calendar_view.notifyDayChanged(day)
        } else {
            // Any other day becomes the start and the old start becomes the end. With start A,
            // clicking B gives start B and end A. From no selection, clicking A gives start A and
            // end null.
            endDate = startDate
            startDate = day
            calendar_view.notifyDayChanged(day)
            endDate?.let { calendar_view.notifyDayChanged(it) }
        }
    }
    //endregion
    //region dates
    val today = LocalDate.now(Clock.systemDefaultZone())
    val monthDays = arrayListOf<LocalDate>()
    val weekDays = arrayListOf<LocalDate>()
    //endregion
    //region companion object
    companion object {
        const val DEFAULT_CODE = 0

        // A static helper for one day cell. It sets whether the cell is clickable and looks up
        // both resources through the activity, so textColorRes must name a color and backgroundRes
        // a drawable.
        @JvmStatic
        fun styleDayView(activity: CalendarActivity, holder: DayViewHolder, textColorRes: Int, backgroundRes: Int, showDay: Boolean) {
            holder.dayText.isClickable = showDay
            holder.dayText.setTextColor(activity.getColor(textColorRes))
            holder.dayText.background = activity.getDrawable(backgroundRes)
        }
    }
    //endregion
}
