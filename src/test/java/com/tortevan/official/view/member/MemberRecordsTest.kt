/*
 * Drives the member tab's record screens under Robolectric against a BackendServer on port 8765.
 * Before each test the demo member's token is saved, and after each test the server is stopped.
 * Helpers tap views and drain the main looper, walk from the member tab to the screen a row
 * starts, count the records nested in month rows and pick entries in a filter panel. Server data
 * is set up through ApiClient before a screen opens, so the screen's first load already sees it.
 * Tests then check both the views and what the server reports afterwards.
 */
package com.tortevan.official.view.member

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activities.ActivitiesFragment
import app.common.AppPrefs
import app.locale.ApiClient
import app.member.myactivities.MyActivitiesFragment
import app.memberpage.MemberPageAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.PointDataDetail
import app.point.view.PointDetailAdapter
import com.tortevan.official.network.api.dataModel.PointDataMonth
import com.tortevan.official.view.MainActivity
import com.tortevan.official.view.member.consume.ComsumeActivity
import com.tortevan.official.view.member.myActivities.MyActivitiesActivity
import com.tortevan.official.view.member.myActivities.MyActivitiesDetailActivity
import com.tortevan.official.view.member.myCollection.MyCollectionActivity
import com.tortevan.official.view.member.point.EditPeriodActivity
import com.tortevan.official.view.member.point.PointActivity
import myactivity.CourseFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import java.time.Duration
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import com.tortevan.official.idleUntil as waitFor

/** My collection, my activities and their detail, points and consumption, from the member tab. */
@RunWith(RobolectricTestRunner::class)
class MemberRecordsTest {
    private lateinit var server: BackendServer
    /**
     * Language code of the default locale, passed to every API call here that takes one.
     */
    private val lang = Locale.getDefault().language

    @Before
    fun setUp() {
        server = BackendServer().start(8765)
        // Saves the first element of the demo login answer under access_token before any screen or
        // API call in a test.
        AppPrefs.preferences.edit().putString("access_token", server.login("demo")[0]).commit()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Advances the main looper's clock by 600 ms so delayed posts from earlier steps run first,
     * clicks, then runs what the click posted, so callers can assert straight after.
     */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the member tab's row with this title (or a view in it) and gives the screen it starts. */
    private fun memberRow(title: Int, viewId: Int = R.id.vg_viewholder_member_page): Intent {
        // A fresh MainActivity on each call; the started intent is read from this activity's
        // shadow.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting f3 switches the bottom navigation to the member page, and the idle below lays
        // out its list.
        main.findViewById<BottomNavigationView>(R.id.nvgationview)!!.selectedItemId = R.id.f3
        shadowOf(Looper.getMainLooper()).idle()
        val rows = main.findViewById<RecyclerView>(R.id.rcycview_member_page)!!
        // Matches item titles against the resource string; if none matches, position is -1 and the
        // view holder lookup below fails on !!.
        val position = (rows.adapter as MemberPageAdapter).items.indexOfFirst { it.title == main.getString(title) }
        // Scrolling and idling bind the row, since findViewHolderForAdapterPosition returns null
        // for positions not laid out.
        rows.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        tap(rows.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(viewId)!!)
        return shadowOf(main).nextStartedActivity
    }

    /**
     * Creates, starts and resumes the activity with the given intent, turning intents from
     * memberRow or nextStartedActivity into screens.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id)!!.text.toString()

    /** Records shown in a month list (each month row holds its records in rv_point). */
    private fun shownRecords(months: RecyclerView): Int {
        shadowOf(Looper.getMainLooper()).idle()
        // Only month rows attached as children count, each adding its nested rv_point adapter's
        // itemCount; two month rows holding 2 and 3 records give 5.
        return (0 until months.childCount).sumOf { months.getChildAt(it).findViewById<RecyclerView>(R.id.rv_point)!!.adapter!!.itemCount }
    }

    /** Opens the filter panel and taps the row with this label. */
    private fun filter(screen: Activity, panel: Int, label: Int) {
        // Opening the panel binds its rows; first throws if no row's tv_title_status equals the
        // label.
        tap(screen.findViewById(R.id.btn_open_filter)!!)
        val rows = screen.findViewById<RecyclerView>(panel)!!
        tap((0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_title_status)!!.text == screen.getString(label) })
    }

    /** Buys the 300-point plan: the server logs the points and the purchase, dated now. */
    private fun recharge() {
        // The order number from createOrder goes to verifyOrder, which the tests below rely on to
        // credit the points and log the purchase.
        val order = ApiClient.api.createOrder(1, 1, 2).execute().body()!!.data.order_no
        ApiClient.api.verifyOrder("purchase-1", "points_300", order).execute()
    }

    @Test
    fun myCollectionDeletesTheCheckedActivity() {
        // One lecture and one news item are collected, so after the lecture is deleted the
        // collection still holds the news entry.
        ApiClient.api.collect(lang, true, 1, "lecture").execute()
        ApiClient.api.collect(lang, true, 1, "news").execute()
        val shown = Robolectric.buildActivity(MyCollectionActivity::class.java, memberRow(R.string.my_collection, R.id.tv_activity)).setup()
        // Waits for the first view's collected items before recreating, so the answer exists
        // before the view is rebuilt.
        waitFor { shown.get().supportFragmentManager.fragments.filterIsInstance<ActivitiesFragment>().single().collectedItems.size == 1 }
        val screen = shown.recreate().get() // the page's view model hands its shown answer to the new view
        val page = screen.supportFragmentManager.fragments.filterIsInstance<ActivitiesFragment>().single()
        val list = page.rootView.findViewById<RecyclerView>(R.id.rv_activities)!!
        // Needs both the adapter count and an attached child, because the row is tapped by child
        // index.
        waitFor { list.adapter!!.itemCount == 1 && list.childCount == 1 }

        // Enters edit mode; tapping the row then checks it, and the remove button's label shows
        // the checked count.
        tap(screen.findViewById(R.id.btn_edit_my_collection)!!)
        tap(list.getChildAt(0))
        assertEquals(screen.getString(R.string.delete) + " ( 1 )", text(screen, R.id.btn_remove))
        tap(page.rootView.findViewById(R.id.btn_remove)!!)
        // The confirm in the latest dialog is what sends the delete.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm)!!)

        // After deletion the empty view shows and the edit button goes back to its plain label, so
        // edit mode was left.
        waitFor { page.rootView.findViewById<View>(R.id.tv_no_data)!!.visibility == View.VISIBLE }
        assertEquals(screen.getString(R.string.edit), text(screen, R.id.btn_edit_my_collection))
        // The server agrees: no activities are left and the news item is untouched.
        val collection = ApiClient.api.getMyCollection(lang).execute().body()!!.data
        assertEquals(0, collection.activity.size)
        assertEquals(1, collection.newsList.size)
    }

    @Test
    fun myActivitiesListEachKindFilterByStatusAndOpenTheDetail() {
        val screen = start(MyActivitiesActivity::class.java, memberRow(R.string.my_activity))
        val pages = screen.supportFragmentManager.fragments.filterIsInstance<MyActivitiesFragment>()
        // CourseFragment is also a MyActivitiesFragment, so the exact class check picks the
        // lecture page and skips the course page.
        val lectures = pages.first { it.javaClass == MyActivitiesFragment::class.java }
        val courses = pages.filterIsInstance<CourseFragment>().single()
        // Lectures are counted by adapter, courses by attached rows, because the course row is
        // tapped next.
        waitFor { lectures.adapter.itemCount == 1 && courses.rootView.findViewById<RecyclerView>(R.id.rv_my_activities)!!.childCount == 1 }

        tap(courses.rootView.findViewById<RecyclerView>(R.id.rv_my_activities)!!.getChildAt(0))
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(MyActivitiesDetailActivity::class.java.name, detail.component!!.className)
        // The course row opens the detail with type 2 and id 2.
        assertEquals(2, detail.getIntExtra("type", 0))
        assertEquals(2, detail.getIntExtra("id", 0))

        // Filtering by cancelled leaves the lecture page empty, puts the label on the filter
        // button and hides the panel.
        filter(screen, R.id.rv_status, R.string.cancelled)
        assertEquals(screen.getString(R.string.cancelled), text(screen, R.id.btn_open_filter))
        assertEquals(View.VISIBLE, lectures.rootView.findViewById<View>(R.id.tv_no_data_my_activities)!!.visibility)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.rv_status)!!.visibility)
    }

    @Test
    fun activityDetailAddsTheCollectedActivityToTheCalendarAndCancelsTheRegistration() {
        // Opens the detail directly with type 1 and id 1 instead of through a list.
        val intent = Intent(Intent.ACTION_MAIN).setClassName("com.tortevan.official", MyActivitiesDetailActivity::class.java.name)
            .putExtra("type", 1).putExtra("id", 1)
        val screen = start(MyActivitiesDetailActivity::class.java, intent)
        // Both the title and detailViewModel.homeData must be loaded before the collect tap.
        waitFor { text(screen, R.id.tv_title_detail) == "Storyboarding basics" && screen.detailViewModel.homeData.value != null }
        assertEquals(screen.getString(R.string.registered), text(screen, R.id.tv_status))

        tap(screen.findViewById(R.id.imgv_collect)!!)
        // The dialog appears asynchronously, so the wait covers it before btn_add is tapped.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.btn_add) != null }
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_add)!!)
        val calendar = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, calendar.action)
        // The calendar link carries start and end in UTC basic format joined by an encoded slash
        // (%2F), here a two-hour span.
        assertTrue(calendar.dataString!!.contains("dates=20250301T060000Z%2F20250301T080000Z"))
        // getQueryParameter decodes the location, so the ampersand in the name has to be encoded
        // in the link to come back whole.
        assertEquals("Room A & B", calendar.data!!.getQueryParameter("location"))

        tap(screen.findViewById(R.id.btn_cancel)!!)
        waitFor { screen.isFinishing }
        // After the cancel finishes the screen, the server reports status 1 for the single
        // lecture.
        assertEquals(1, ApiClient.api.getMyActivityList(lang).execute().body()!!.data.lecture.single().status)
    }

    @Test
    fun pointsShowTheBalanceAndTheRechargeRecord() {
        // The purchase is made through the API before the screen opens, so the screen's first load
        // includes the record.
        recharge()
        val screen = start(PointActivity::class.java, memberRow(R.string.point_record))
        waitFor { shownRecords(screen.findViewById(R.id.rv_point_month)!!) == 1 }
        // The balance of 900 equals the recharge of 800 plus the reward of 100.
        assertEquals(screen.getString(R.string.remaining_points, 900), text(screen, R.id.tv_point))
        assertEquals(screen.getString(R.string.recharge_points, 800), text(screen, R.id.tv_recharge_point))
        assertEquals(screen.getString(R.string.reward_points, 100), text(screen, R.id.tv_reward_point))
        // Builds a detached adapter with two rows to check view recycling outside the screen.
        val rows = PointDetailAdapter(screen).apply { items = listOf(PointDataDetail("2025-03-01", false, 20, 1), PointDataDetail("2025-03-02", false, 30, 1)) }
        val row = rows.createViewHolder(FrameLayout(screen), 0)
        rows.bindViewHolder(row, 1)
        rows.bindViewHolder(row, 0) // the last row's view recycled for a middle row
        // The dotted line must show again for a non-last row, so binding has to reset what the
        // last row set.
        assertEquals(View.VISIBLE, row.itemView.findViewById<View>(R.id.dotted_line_point)!!.visibility)
    }

    @Test
    fun consumptionShowsThePurchaseAndFiltersByPeriod() {
        recharge()
        val screen = start(ComsumeActivity::class.java, memberRow(R.string.consume_record))
        val months = screen.findViewById<RecyclerView>(R.id.rv_comsume_month)!!
        waitFor { shownRecords(months) == 1 }
        // Today keeps the purchase, which the server dated now.
        filter(screen, R.id.rv_status_comsume, R.string.today)
        assertEquals(1, shownRecords(months))

        filter(screen, R.id.rv_status_comsume, R.string.custom)
        val period = shadowOf(screen).nextStartedActivity
        assertEquals(EditPeriodActivity::class.java.name, period.component!!.className)
        // Feeds back a January 2000 period as if EditPeriodActivity had returned it; no record
        // falls in that period.
        val result = Intent().putExtra("startTime", "2000-01-01").putExtra("endTime", "2000-01-31")
        shadowOf(screen).receiveResult(period, Activity.RESULT_OK, result)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_no_data)!!.visibility)
        // The button shows the period as start and end joined by a hyphen.
        assertEquals("2000-01-01-2000-01-31", text(screen, R.id.btn_open_filter))
    }

    /** Picks a date in EditPeriodActivity's date sheet for the start or end field. */
    private fun choose(screen: EditPeriodActivity, field: Int, date: LocalDate) {
        // Tapping the field opens the date sheet; NumberPicker clamps each value to its range, so
        // the date must lie within the pickers' bounds.
        tap(screen.findViewById(field)!!)
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<NumberPicker>(R.id.num_year)!!.value = date.year
        sheet.findViewById<NumberPicker>(R.id.num_month)!!.value = date.monthValue
        sheet.findViewById<NumberPicker>(R.id.num_day)!!.value = date.dayOfMonth
        // btn_yes_birth confirms the picked date into the field.
        tap(sheet.findViewById(R.id.btn_yes_birth)!!)
    }

    @Test
    fun dateRangeFiltersKeepTodayTheLast7Or30DaysOrAPickedPeriod() {
        val screen = start(PointActivity::class.java, Intent(Intent.ACTION_MAIN).setClassName("com.tortevan.official", PointActivity::class.java.name))
        // Waiting for a balance lets the screen's own load finish before allMonths is replaced, so
        // the filters see the test's records.
        waitFor { text(screen, R.id.tv_point).isNotEmpty() }
        val today = LocalDate.now()
        // One month holding records dated 0, 6, 7, 29 and 30 days ago at 10:00, in yyyy.MM.dd
        // form.
        screen.allMonths = listOf(PointDataMonth("", listOf(0L, 6, 7, 29, 30).map {
            PointDataDetail(today.minusDays(it).format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " 10:00", false, 10, 1)
        }))
        val months = screen.findViewById<RecyclerView>(R.id.rv_point_month)!!
        // Expected counts trace the ages: today keeps 0; nearly_7 keeps 0 and 6; nearly_a_month
        // keeps 0, 6, 7 and 29; all keeps five. So 7 and 30 days ago fall just outside the shorter
        // ranges.
        for ((label, shown) in listOf(R.string.today to 1, R.string.nearly_7 to 2, R.string.nearly_a_month to 4, R.string.all to 5)) {
            filter(screen, R.id.rv_status_point, label)
            // The label string is the assertion message, naming the filter that failed.
            assertEquals(screen.getString(label), shown, shownRecords(months))
        }

        filter(screen, R.id.rv_status_point, R.string.custom)
        val period = shadowOf(screen).nextStartedActivity
        // The same started intent is used twice, once for an empty search and once with dates
        // picked.
        val empty = start(EditPeriodActivity::class.java, period)
        tap(empty.findViewById(R.id.vg_search)!!)
        // Searching with no start date shows a toast and still finishes.
        assertEquals(empty.getString(R.string.pls_select_start_date), ShadowToast.getTextOfLatestToast())
        assertTrue(empty.isFinishing)

        val picker = start(EditPeriodActivity::class.java, period)
        // Picking 7 and 6 days ago keeps exactly those two records, so the custom range includes
        // both ends.
        choose(picker, R.id.et_start_date, today.minusDays(7))
        choose(picker, R.id.et_end_date, today.minusDays(6))
        tap(picker.findViewById(R.id.vg_search)!!)
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // The picker's own result intent is fed back to the point screen.
        shadowOf(screen).receiveResult(period, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        assertEquals(2, shownRecords(months))
    }
}
