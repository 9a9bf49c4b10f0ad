/*
 * Exercises the member tab's rental, advisory and space application screens under Robolectric,
 * with a BackendServer on port 8765 and the demo member's token saved before each test. Bookings
 * and advisories are created through ApiClient first, so lists and details load them from the
 * server. Screens are opened either from the member tab or directly by intent. Helpers wait for a
 * list to reach a row count, read titles from bound view holders, tap through the cancel confirm
 * sheet and pick a status filter. Each cancel is then checked against what the server reports.
 */
package com.tortevan.official.view.member

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppPrefs
import app.locale.ApiClient
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.ReservationData
import com.tortevan.official.network.api.dataModel.ReservationDataRequest
import com.tortevan.official.util.customView.DetailCustomTextView
import com.tortevan.official.view.MainActivity
import com.tortevan.official.view.member.reservationAdvisory.AdvisoryDetailActivity
import com.tortevan.official.view.member.reservationAdvisory.ReservationAdvisoryActivity
import com.tortevan.official.view.member.reservationRent.RentDetailActivity
import com.tortevan.official.view.member.reservationRent.ReservationRentActivity
import com.tortevan.official.view.member.reservationSpace.ReservationSpaceActivity
import com.tortevan.official.view.member.reservationSpace.SpaceDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.time.DayOfWeek
import java.time.LocalDate
import com.tortevan.official.idleUntil as waitFor

/** The member tab's rentals, advisories and space applications against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MyReservationsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer().start(8765)
        AppPrefs.preferences.edit().putString("access_token", server.login("demo")[0]).commit()
    }

    @After
    fun tearDown() = server.stop()

    /** Books device 1 (30 points an hour) for an hour from hour on the next open day; its id. */
    private fun bookDevice(hour: Int = 10): Int {
        // Starts from tomorrow and skips Mondays; if tomorrow is a Monday, the booking falls on
        // Tuesday.
        val day = generateSequence(LocalDate.now().plusDays(1)) { it.plusDays(1) }.first { it.dayOfWeek != DayOfWeek.MONDAY }
        // One slot from hour to hour + 1 costing 30; with the default 10 it runs from 10:00:00 to
        // 11:00:00 on that day.
        val request = ReservationDataRequest("device", 1, "", listOf(ReservationData("$day $hour:00:00", "$day ${hour + 1}:00:00", 30)))
        // The answer's data is an untyped list; its first element is read through its text as a
        // Double, so a value shown as 3.0 yields id 3.
        return (ApiClient.api.submitReservation(request).execute().body()!!.data as List<*>).first().toString().toDouble().toInt()
    }

    /**
     * Every advisory gets the same details except its content, which the detail screen shows back.
     */
    private fun addAdvisory(content: String) =
        ApiClient.api.addAdvisory(1, "Demo", "demo@app.example", 1, 2, content, "14:00~15:00", "Tue", "en").execute()

    /**
     * The balance is paid plus free points, so a refund to either one shows up.
     */
    private fun points() = ApiClient.api.getDeviceList("en").execute().body()!!.data.let { it.point + it.freePoint }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    /** Taps the member tab's row titled label and opens the screen it starts. */
    private fun <T : Activity> openFromMemberTab(label: Int): T {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.nvgationview)!!.selectedItemId = R.id.f3
        shadowOf(Looper.getMainLooper()).idle()
        val rows = main.findViewById<RecyclerView>(R.id.rcycview_member_page)!!
        // Scrolls to each position in turn so its holder binds, and takes the first row whose
        // title matches; firstNotNullOf throws if none does.
        val row = (0 until rows.adapter!!.itemCount).firstNotNullOf { i ->
            rows.scrollToPosition(i)
            shadowOf(Looper.getMainLooper()).idle()
            rows.findViewHolderForAdapterPosition(i)?.itemView?.takeIf { it.findViewById<TextView>(R.id.title)?.text == main.getString(label) }
        }
        // Clicks right away without advancing the looper clock.
        row.findViewById<View>(R.id.vg_viewholder_member_page)!!.performClick()
        return open(shadowOf(main).nextStartedActivity)
    }

    /** The titles of the list's rows once it holds count rows. */
    private fun titles(activity: Activity, list: Int, title: Int, count: Int): List<String> {
        val rows = activity.findViewById<RecyclerView>(list)!!
        // Waits on the adapter count, then idles so the rows are laid out before their holders are
        // read; any of the count rows left unattached makes the !! fail.
        waitFor { rows.adapter!!.itemCount == count }
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until count).map { rows.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(title)!!.text.toString() }
    }

    private fun tapRow(activity: Activity, list: Int, position: Int): Intent {
        activity.findViewById<RecyclerView>(list)!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return shadowOf(activity).nextStartedActivity
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id)!!.text.toString()

    private fun row(activity: Activity, id: Int) =
        activity.findViewById<DetailCustomTextView>(id)!!.findViewById<TextView>(R.id.tv_content)!!.text.toString()

    /** Taps the cancel button, then the sheet's confirm, and lets the answer arrive. */
    private fun cancel(activity: Activity, button: Int) {
        activity.findViewById<View>(button)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm)!!.performClick()
        // Success finishes the screen and a refusal shows a toast, so either ends the wait;
        // callers tell them apart afterwards.
        waitFor { activity.isFinishing || ShadowToast.getLatestToast() != null }
    }

    /** Opens the list's filter panel and picks label. */
    private fun filter(activity: Activity, label: Int) {
        // The click goes to the row's vg_viewholder_status rather than to the row itself.
        activity.findViewById<View>(R.id.btn_open_filter)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val rows = activity.findViewById<RecyclerView>(R.id.rv_status)!!
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_title_status)!!.text == activity.getString(label) }
            .findViewById<View>(R.id.vg_viewholder_status)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun rentalsListFromMemberTabOpensTheRental() {
        // The booking's id is what the rental row must pass on.
        val id = bookDevice()
        val list = openFromMemberTab<ReservationRentActivity>(R.string.reserve_rent_record)
        assertEquals(listOf("Drawing tablet"), titles(list, R.id.rv_reservation_rent, R.id.tv_title_reservation_rent, 1))
        val detail = tapRow(list, R.id.rv_reservation_rent, 0)
        assertEquals(RentDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(id, detail.getIntExtra("id", 0))
    }

    @Test
    fun rentalDetailShowsTheRentalAndCancelGivesThePointsBack() {
        val id = bookDevice()
        val before = points()
        val detail = open<RentDetailActivity>(Intent(RuntimeEnvironment.getApplication(), RentDetailActivity::class.java).putExtra("id", id))
        // Waiting for the booked status means the detail has loaded.
        waitFor { text(detail, R.id.tv_status_rent_detail) == detail.getString(R.string.booked) }
        assertEquals("Drawing tablet", text(detail, R.id.tv_name_rent_detail))
        // A one-hour slot shows 1 as the hour count.
        assertEquals("1", row(detail, R.id.tv_sum_hour_rent_detail))
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.vg_cancel_rent_detail)!!.visibility)
        cancel(detail, R.id.btn_cancel_rent_detail)
        assertTrue(detail.isFinishing)
        // Cancelling returns the 30 points the booking cost, and the rental then reads status 1.
        assertEquals(before + 30, points())
        assertEquals(1, ApiClient.api.getRentDetail(id, "en").execute().body()!!.data.status)
    }

    @Test
    fun advisoriesListFromMemberTabOpensTheAdvisory() {
        addAdvisory("Portfolio questions")
        val list = openFromMemberTab<ReservationAdvisoryActivity>(R.string.reserve_advisory_record)
        // The row's title is the advisory_type02 string, not the advisory's content.
        assertEquals(listOf(list.getString(R.string.advisory_type02)), titles(list, R.id.rv_reservation_advisory, R.id.tv_title_reservation_advisory, 1))
        val detail = tapRow(list, R.id.rv_reservation_advisory, 0)
        assertEquals(AdvisoryDetailActivity::class.java.name, detail.component!!.className)
        // The test expects the first advisory created here to have id 1.
        assertEquals(1, detail.getIntExtra("id", 0))
    }

    @Test
    fun advisoryDetailShowsTheAdvisoryAndCancels() {
        addAdvisory("Portfolio questions")
        val detail = open<AdvisoryDetailActivity>(Intent(RuntimeEnvironment.getApplication(), AdvisoryDetailActivity::class.java).putExtra("id", 1))
        waitFor { text(detail, R.id.tv_status_advisory_detail) == detail.getString(R.string.applied) }
        assertEquals(detail.getString(R.string.advisory_type02), text(detail, R.id.tv_title_advisory_detail))
        assertEquals("Portfolio questions", row(detail, R.id.tv_content_advisory_detail))
        cancel(detail, R.id.btn_cancel_advisory_detail)
        assertTrue(detail.isFinishing)
        // A cancelled advisory reads status 3.
        assertEquals(3, ApiClient.api.getAdvisoryDetail(1, "en").execute().body()!!.data.status)
    }

    @Test
    fun spaceApplicationsListFromMemberTabOpensTheApplication() {
        val list = openFromMemberTab<ReservationSpaceActivity>(R.string.reserve_space_record)
        // Both applications are on the server with no setup here, listed Hall then Room A; the
        // second row opens id 2.
        assertEquals(listOf("Hall", "Room A"), titles(list, R.id.rv_reservation_space, R.id.tv_title_reservation_space, 2))
        val detail = tapRow(list, R.id.rv_reservation_space, 1)
        assertEquals(SpaceDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(2, detail.getIntExtra("id", 0))
    }

    @Test
    fun spaceDetailShowsItsStatusAndCancels() {
        val detail = open<SpaceDetailActivity>(Intent(RuntimeEnvironment.getApplication(), SpaceDetailActivity::class.java).putExtra("id", 1))
        waitFor { row(detail, R.id.tv_activity_name_space_detail) == "Zine fair" }
        assertEquals(detail.getString(R.string.applied), text(detail, R.id.tv_status_space_detail))
        assertEquals("projector, tables", row(detail, R.id.tv_equipment_space_detail))
        cancel(detail, R.id.btn_cancel_space_detail)
        assertTrue(detail.isFinishing)
        // Cancelling application 1 removes it from the list, leaving only id 2.
        assertEquals(listOf(2), ApiClient.api.getSpaceList("en").execute().body()!!.data.map { it.id })
    }

    @Test
    fun aRefusedCancelToastsTheServersReasonAndStays() {
        // Application 2 has already passed, so the server refuses its cancel; the screen stays
        // open and shows the server's message.
        val detail = open<SpaceDetailActivity>(Intent(RuntimeEnvironment.getApplication(), SpaceDetailActivity::class.java).putExtra("id", 2))
        waitFor { text(detail, R.id.tv_status_space_detail) == detail.getString(R.string.passed) }
        cancel(detail, R.id.btn_cancel_space_detail)
        assertFalse(detail.isFinishing)
        assertEquals("This application can no longer be cancelled.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun statusFiltersKeepTheRowsOfTheirStatus() {
        // The list opens before the bookings exist, so loadRentList below is what fetches them.
        val rentals = open<ReservationRentActivity>(Intent(RuntimeEnvironment.getApplication(), ReservationRentActivity::class.java))
        val cancelled = bookDevice()
        // A second booking an hour later on the same day; only the first one is cancelled.
        bookDevice(11)
        ApiClient.api.cancelReservation("en", "rent", cancelled).execute()
        rentals.viewModel.repository.loadRentList()
        titles(rentals, R.id.rv_reservation_rent, R.id.tv_title_reservation_rent, 2)
        filter(rentals, R.string.cancelled)
        // The filter keeps the one row whose status text is cancelled, labels the filter button
        // and hides the panel.
        assertEquals(listOf(rentals.getString(R.string.cancelled)), titles(rentals, R.id.rv_reservation_rent, R.id.tv_status, 1))
        assertEquals(rentals.getString(R.string.cancelled), text(rentals, R.id.btn_open_filter))
        assertEquals(View.INVISIBLE, rentals.findViewById<View>(R.id.rv_status)!!.visibility)

        addAdvisory("first")
        addAdvisory("second")
        // Of the two advisories the second is cancelled, leaving one applied.
        ApiClient.api.cancelReservation("en", "advisory", 2).execute()
        val advisories = open<ReservationAdvisoryActivity>(Intent(rentals, ReservationAdvisoryActivity::class.java))
        titles(advisories, R.id.rv_reservation_advisory, R.id.tv_title_reservation_advisory, 2)
        filter(advisories, R.string.applied)
        assertEquals(listOf(advisories.getString(R.string.applied)), titles(advisories, R.id.rv_reservation_advisory, R.id.tv_status, 1))

        val spaces = open<ReservationSpaceActivity>(Intent(rentals, ReservationSpaceActivity::class.java))
        titles(spaces, R.id.rv_reservation_space, R.id.tv_title_reservation_space, 2)
        // Passed keeps only Room A; review matches neither application, so the empty view shows.
        filter(spaces, R.string.passed)
        assertEquals(listOf("Room A"), titles(spaces, R.id.rv_reservation_space, R.id.tv_title_reservation_space, 1))
        filter(spaces, R.string.review)
        assertEquals(View.VISIBLE, spaces.findViewById<View>(R.id.tv_no_data)!!.visibility)
    }
}
