/*
 * Drives the reservation screens under Robolectric against a local BackendServer on port 8765,
 * which is started fresh before each test and holds a demo login token in AppPrefs before any
 * screen starts. Tests build an activity directly or follow the intent the previous screen queued.
 * They then check both the UI and what the server recorded, read back through ApiClient. The
 * calendar tests share one path: openCalendar hands CalendarActivity a seat and a point balance,
 * cell finds a day on its month page, and openPeriods goes on to the period chooser and can pick
 * two hours before pressing next.
 */
package app.reservation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.AppPrefs
import app.locale.ApiClient
import app.settle.ChoosePeriodFragment
import app.settle.SettleFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.kizitonwose.calendarview.CalendarView
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.ReservationData
import com.tortevan.official.network.api.dataModel.ReservationDataRequest
import com.tortevan.official.network.api.dataModel.Seat
import com.tortevan.official.util.customView.CustomEditxtView
import com.tortevan.official.util.customView.CustomWeekView
import com.tortevan.official.view.MainActivity
import com.tortevan.official.view.WebViewActivity
import com.tortevan.official.view.recharge.RechargeActivity
import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity
import com.tortevan.official.view.reservation.device.MisaRixActivity
import com.tortevan.official.view.reservation.reserveFlow.CalendarActivity
import com.tortevan.official.view.reservation.seat.SeatReserveActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth
import org.threeten.bp.temporal.ChronoUnit
import server.BackendServer
import com.tortevan.official.idleUntil as waitFor

/** The reservation tab's jobs, from its screens against the backend stand-in (member demo: 500 + 100 free points). */
@RunWith(RobolectricTestRunner::class)
class ReservationJobsTest {
    /**
     * Replaced in every test by startServer and stopped by stopServer, so no reservation made in
     * one test is seen by another.
     */
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        // the port may be held a moment by another test run on this machine
        server = generateSequence { runCatching { BackendServer().start(8765) }.onFailure { Thread.sleep(200) }.getOrNull() ?: Unit }.filterIsInstance<BackendServer>().first()
        // commit finishes the write before returning, so the token is stored before any activity
        // of the test is built.
        AppPrefs.preferences.edit().putString("access_token", server.login("demo")[0]).commit()
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Consumes the next intent that from started, checks that it targets type, and builds that
     * activity from the same intent through setup, so it reads the extras the previous screen put
     * in.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Collects every view with the id in the window rather than the first match, so callers can
     * assert with single() that exactly one view carries it once fragments have been swapped.
     */
    private fun Activity.views(id: Int): List<View> =
        window.decorView.let { root -> allViews(root).filter { it.id == id } }

    /**
     * Depth-first walk that lists a view before its children and descends only into ViewGroups.
     */
    private fun allViews(v: View): List<View> =
        listOf(v) + if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else emptyList()

    @Test
    fun reservationTabTilesOpenTheirScreens() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting f2 queues the switch, and idling the main looper lets it finish so the tile
        // views exist before they are clicked.
        main.findViewById<BottomNavigationView>(R.id.nvgationview)!!.selectedItemId = R.id.f2
        shadowOf(Looper.getMainLooper()).idle()
        mapOf(R.id.vg_advisory to AdvisoryReserveActivity::class.java, R.id.vg_device to MisaRixActivity::class.java,
            R.id.vg_seat to SeatReserveActivity::class.java, R.id.vg_space to WebViewActivity::class.java).forEach { (id, screen) ->
            main.findViewById<View>(id)!!.performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun advisoryRequestIsSentAndRecorded() {
        val activity = Robolectric.buildActivity(AdvisoryReserveActivity::class.java).setup().get()
        // Each picker is a dialog opened from the field's inner edit text: index sets the
        // NumberPicker row and the yes button writes that row back into the field.
        fun pick(field: Int, index: Int) {
            activity.findViewById<CustomEditxtView>(field)!!.findViewById<View>(R.id.et_custom_editxt)!!.performClick()
            val sheet = ShadowDialog.getLatestDialog()
            sheet.findViewById<NumberPicker>(R.id.text_picker)!!.value = index
            sheet.findViewById<View>(R.id.btn_yes_txt_picker)!!.performClick()
        }
        pick(R.id.et_advisory_item, 1)
        pick(R.id.et_advisory_date, 1)
        // Row 2 of the period picker is the 16:00~17:00 slot checked on the next line.
        pick(R.id.et_advisory_period, 2)
        assertEquals("16:00~17:00", activity.findViewById<CustomEditxtView>(R.id.et_advisory_period)!!.getEtText())
        activity.findViewById<View>(R.id.btn_related_worker)!!.performClick()
        activity.findViewById<View>(R.id.btn_on_site)!!.performClick()
        activity.findViewById<CustomEditxtView>(R.id.et_name)!!.setEtText("Demo")
        activity.findViewById<CustomEditxtView>(R.id.et_email)!!.setEtText("demo@app.example")
        activity.findViewById<CustomEditxtView>(R.id.et_advisory_content)!!.setEtText("Publishing advice")
        activity.findViewById<View>(R.id.btn_send_request)!!.performClick()

        // The send is asynchronous, so the test waits for the result dialog before reading its
        // message.
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(activity.getString(R.string.send_successfully), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btn_send_request)!!.visibility)
        // The list comes from the server, so single() also proves that the request was stored
        // exactly once.
        val advisory = ApiClient.api.getAdvisoryList("en").execute().body()!!.data.single()
        assertEquals(listOf(2, 3, "16:00~17:00"), listOf(advisory.way, advisory.title, advisory.time))
    }

    @Test
    fun deviceListShowsItemsAndPointsAndItsSheetOpensTheCalendar() {
        val activity = Robolectric.buildActivity(MisaRixActivity::class.java).setup().get()
        // The list loads asynchronously; three items match the server's device list.
        waitFor { activity.adapter.itemCount == 3 }
        assertEquals("600P", activity.findViewById<TextView>(R.id.tv_point_device_reserve)!!.text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.rv_device_reserve)!!
        // Without a measure and a layout pass the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition returns null. A 480 by 2000 box is tall enough to hold
        // all three rows.
        list.measure(0, 0); list.layout(0, 0, 480, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.vg_viewholder_device_reserve)!!.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals("Scanner", sheet.findViewById<TextView>(R.id.tv_title_dialog)!!.text.toString())
        sheet.findViewById<View>(R.id.btn_ok_dialog_reserve)!!.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(CalendarActivity::class.java.name, intent.component!!.className)
        // The point balance shown in the header travels to the calendar as an extra, together with
        // the clicked device, whose id is 2.
        assertEquals(600, intent.getIntExtra("point", 0))
        assertEquals(2, intent.getParcelableExtra<com.tortevan.official.network.api.dataModel.Device>("deviceItem")!!.id)
    }

    @Test
    fun seatListSheetOpensTheCalendarWithTheSeat() {
        val activity = Robolectric.buildActivity(SeatReserveActivity::class.java).setup().get()
        waitFor { activity.seatAdapter.itemCount == 3 }
        assertEquals("600P", activity.findViewById<TextView>(R.id.tv_point_seat_reserve)!!.text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.rv_seat_reserve)!!
        list.measure(0, 0); list.layout(0, 0, 480, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.vg_viewholder_device_reserve)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_ok_dialog_reserve)!!.performClick()
        // next also runs the calendar through setup with the intent, so its view model starts from
        // the seat extra.
        val calendar = next(activity, CalendarActivity::class.java)
        waitFor { calendar.viewModel.selectedItemLiveData.value != null }
        assertEquals("seat", calendar.viewModel.selectedItemLiveData.value!!.type)
        assertEquals(101, calendar.viewModel.selectedItemLiveData.value!!.id)
    }

    /** The first bookable day after today: neither Monday (closed in the seed) nor a holiday. */
    private val day: LocalDate = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }
        .first { it.dayOfWeek != DayOfWeek.MONDAY && it.monthValue * 100 + it.dayOfMonth !in setOf(101, 1225) }

    /**
     * Starts CalendarActivity with a seat of id 101 and the given points, without going through
     * the list screens. The 15 passed to Seat is half of the 30 totalCost asserted later for two
     * hours.
     */
    private fun openCalendar(points: Int): CalendarActivity {
        val seat = Seat("A single desk by the window.", 101, "/img/seat1.png", "Window desk", 15, "hr")
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), CalendarActivity::class.java)
            .putExtra("seatItem", seat).putExtra("point", points)
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java, intent).setup().get()
        // The seven months are loaded asynchronously, so a day clicked before this could still
        // lack its closed state.
        waitFor { calendar.weekDays.map { YearMonth.from(it) }.toSet().size == 7 } // the closed days of all seven months
        return calendar
    }

    /** The day cell of date on its month's page. */
    private fun cell(calendar: CalendarActivity, date: LocalDate): TextView {
        val view = calendar.findViewById<CalendarView>(R.id.calendar_view)!!
        // The page index is the number of months from now to the date's month: a date in the next
        // month gives index 1.
        val index = ChronoUnit.MONTHS.between(YearMonth.now(), YearMonth.from(date)).toInt()
        view.scrollToPosition(index)
        // Scrolling only posts work, so the looper is idled before the page is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val page = (view.layoutManager as LinearLayoutManager).findViewByPosition(index)!!
        // Filtering on VISIBLE skips cells outside the page's month that carry the same day number
        // but are hidden.
        return allViews(page).filterIsInstance<TextView>()
            .first { it.id == R.id.calendar_day_text && it.visibility == View.VISIBLE && it.text == "${date.dayOfMonth}" }
    }

    @Test
    fun calendarMarksClosedDaysAndPicksADayForThePeriods() {
        val calendar = openCalendar(600)
        calendar.findViewById<View>(R.id.btn_next_calendar)!!.performClick()
        // Pressing next before any day is chosen only shows this toast.
        assertEquals(calendar.getString(R.string.pls_select_date), ShadowToast.getTextOfLatestToast())
        // Adds the days left to the next Monday: a Wednesday (value 3) adds 5 days and a Sunday
        // (value 7) adds 1.
        val monday = day.plusDays((8 - day.dayOfWeek.value).toLong())
        assertFalse(cell(calendar, monday).isClickable)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click debounce

        cell(calendar, day).performClick()
        // startDate holds the clicked day, so the click reached the calendar's selection.
        assertEquals(day, calendar.startDate!!.date)
        calendar.findViewById<View>(R.id.btn_next_calendar)!!.performClick()
        // The period fragment is added asynchronously, and its selectedDay is set only once it has
        // the day.
        waitFor { calendar.supportFragmentManager.fragments.any { it is ChoosePeriodFragment && it.selectedDay != null } }
        val text = calendar.views(R.id.tv_reserve_date).single() as TextView
        // The label writes month and day without leading zeros, so month 3 shows as 3 rather than
        // 03.
        assertEquals("${calendar.getString(R.string.reservation_date)}: ${day.year}-${day.monthValue}-${day.dayOfMonth}", text.text.toString())
    }

    /**
     * hourList holds the hour cells of the first day column in the single week view. Index 0 is
     * the 10:00 hour, so [1] and [2] are 11:00 and 12:00.
     */
    private fun firstDay(calendar: CalendarActivity) = ((calendar.views(R.id.week_view).single() as CustomWeekView)
        .findViewById<LinearLayout>(R.id.days_container)!!.getChildAt(0) as CustomWeekView.DayColumnView).hourList

    /** Calendar → day → periods, with hours 11:00-13:00 of the day picked when pick is set. */
    private fun openPeriods(points: Int, pick: Boolean): CalendarActivity {
        val calendar = openCalendar(points)
        cell(calendar, day).performClick()
        calendar.findViewById<View>(R.id.btn_next_calendar)!!.performClick()
        waitFor { calendar.supportFragmentManager.fragments.any { it is ChoosePeriodFragment && it.selectedDay != null } }
        // With pick false no hour is selected, so pressing next shows the pls_select_period toast
        // instead of opening the settlement.
        if (pick) firstDay(calendar).let { it[1].performClick(); it[2].performClick() }
        calendar.views(R.id.btn_next).single().performClick()
        // Lets the settlement fragment be added before callers look for it.
        shadowOf(Looper.getMainLooper()).idle()
        return calendar
    }

    @Test
    fun periodsNeedHoursAndHandTwoDigitTimesToTheSettlement() {
        // The API wants zero-padded dates, for example month 3 as 03, unlike the calendar label.
        val date = "%d-%02d-%02d".format(day.year, day.monthValue, day.dayOfMonth)
        // Books 10:00 to 11:00 on the same day for seat 101 directly at the server, so the first
        // hour cell of the periods page must be disabled.
        ApiClient.api.submitReservation(ReservationDataRequest("seat", 101, "", listOf(ReservationData("$date 10:00:00", "$date 11:00:00", 15)))).execute()
        val empty = openPeriods(600, pick = false)
        assertEquals(empty.getString(R.string.pls_select_period), ShadowToast.getTextOfLatestToast())
        assertFalse(firstDay(empty)[0].isEnabled)
        val calendar = openPeriods(600, pick = true)
        val settle = calendar.supportFragmentManager.fragments.filterIsInstance<SettleFragment>().single()
        // The settlement receives the start and end of the picked hours and the count of hours,
        // 11:00 to 13:00 giving 2.
        assertEquals(listOf("$date 11:00:00", "$date 13:00:00", "2"), settle.requireArguments().getStringArrayList("reqString"))
        // Two hours at the seat's 15 give 30.
        assertEquals(30, settle.totalCost)
    }

    @Test
    fun settlementSubmitsTheReservationAndEndsTheFlow() {
        val calendar = openPeriods(600, pick = true)
        calendar.views(R.id.btn_submit).single().performClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        // The server stores the booking and lists it again without seconds, starting at the first
        // picked hour.
        val rental = ApiClient.api.getRentList("en").execute().body()!!.data.single()
        assertEquals("%d-%02d-%02d".format(day.year, day.monthValue, day.dayOfMonth).plus(" 11:00"), rental.estimated_rent_at)
        // Confirming the success dialog is what finishes the calendar.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(calendar.isFinishing)
    }

    @Test
    fun tooFewPointsStillSendTheReservationAndShowTheRefusal() {
        // Replaces the demo token with one for a newly signed-up account, so the booking is made
        // for that account instead.
        AppPrefs.preferences.edit().putString("access_token", server.signUp("newbie", "abc12345", "newbie@app.example", "0922000111")[0]).commit()
        // Zero points are passed to the calendar, yet the submit button still sends the request.
        val calendar = openPeriods(0, pick = true)
        calendar.views(R.id.btn_submit).single().performClick()
        // Waits for the failure toast the screen shows when the server refuses the booking.
        waitFor { ShadowToast.getTextOfLatestToast() == "失败" }
        // A refused booking starts no other screen.
        assertEquals(null, shadowOf(calendar).nextStartedActivity)
        calendar.views(R.id.tv_recharge).single().performClick()
        // The recharge link starts RechargeActivity for a result.
        assertEquals(RechargeActivity::class.java.name, shadowOf(calendar).nextStartedActivityForResult.intent.component!!.className)
    }
}
