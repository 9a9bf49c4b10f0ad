package com.tortevan.official.view

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.AppPrefs
import app.locale.ApiClient
import app.memberpage.MemberFragment
import app.reservation.ReservationFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.tortevan.official.Application
import com.tortevan.official.R
import com.tortevan.official.network.api.MyFirebaseMessagingService
import com.tortevan.official.view.other.AboutTcbActivity
import com.tortevan.official.view.recharge.RechargeActivity
import home.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import other.links.OtherFragment
import server.BackendServer
import java.time.Duration

/** The main screen's jobs against the backend stand-in, signed in as the seeded member. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server, and stop()
     * shuts it down afterwards.
     */
    private val server = BackendServer().start(8765)
    private lateinit var main: MainActivity

    @Before
    fun signIn() {
        // login returns the access token at index 0 and the refresh token at index 1. commit()
        // writes them synchronously, so they are stored before any test starts the activity.
        val tokens = server.login("demo")
        AppPrefs.preferences.edit().putString("access_token", tokens[0]).putString("refresh_token", tokens[1]).commit()
    }

    @After
    fun stop() = server.stop()

    /**
     * Checks the condition before each pass and returns at once if it already holds. Each pass
     * moves the main looper's clock 50 ms, running due and delayed tasks, then sleeps 10 ms so
     * server replies on other threads can arrive. After 10 s the check throws
     * IllegalStateException("timed out").
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    private fun start(intent: Intent? = null): MainActivity {
        // setup() carries the activity through create, start and resume and makes it visible. A
        // null intent starts it as a launcher would.
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return main
    }

    /**
     * Throws ClassCastException while any tab other than home is showing.
     */
    private val home get() = main.supportFragmentManager.findFragmentById(R.id.container_activity_main) as HomeFragment

    /** Row [position] of the home list: 0 banner, 2-4 news, 5 more news, 7-10 activities, 11 more activities. */
    private fun startHome() {
        start()
        // The activity list fills only after the server's home data arrives, so 4 items means the
        // home lists are loaded.
        waitUntil { home.activityAdapter!!.itemCount == 4 }
    }

    private fun row(position: Int): View {
        val list = main.findViewById<RecyclerView>(R.id.recyclerview)!!
        // RecyclerView binds only rows inside its visible area, so the row is scrolled in first,
        // and a layout pass must run before its holder exists.
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tap(view: View, id: Int) {
        view.findViewById<View>(id)!!.performClick()
        // Moving the clock 600 ms runs work the click posts with a delay before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /**
     * nextStartedActivity removes the intent from Robolectric's queue, so each call reads the next
     * page started. It throws if no activity was started or the intent has no Url extra.
     */
    private fun openedUrl(): String = shadowOf(main).nextStartedActivity.getStringExtra("Url")!!

    @Test
    fun tabsShowTheirFragments() {
        // Home is expected first; the loop then visits every other tab and ends back on home.
        val nav = start().findViewById<BottomNavigationView>(R.id.nvgationview)!!
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container_activity_main) is HomeFragment)
        val firstList = main.findViewById<RecyclerView>(R.id.recyclerview)!!
        for ((item, tab) in listOf(R.id.f2 to ReservationFragment::class, R.id.f3 to MemberFragment::class, R.id.f4 to OtherFragment::class,
                R.id.f1 to HomeFragment::class)) {
            nav.selectedItemId = item
            waitUntil { tab.isInstance(main.supportFragmentManager.findFragmentById(R.id.container_activity_main)) }
        }
        assertNull(firstList.adapter) // the home adapters outlive the view and leave its old list

    }

    @Test
    fun rechargeStatusShowsTheRechargeLinkInTheBarcodePanel() {
        start()
        // Both the member data and a true recharge status must have arrived, or the recharge link
        // checked below would not be shown yet.
        waitUntil { home.homeViewModel.memberData.value != null && home.activityViewModel!!.rechargeStatus.value == true }
        tap(main.window.decorView, R.id.btn_open_barcode)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.gp_expand_region)!!.visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tv_recharge)!!.visibility)
        // Opening the barcode panel raises the window to full brightness, and closing it with
        // imageView2 sets it back to the system default.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, main.window.attributes.screenBrightness)
        tap(main.window.decorView, R.id.tv_recharge)
        assertEquals(RechargeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tap(main.window.decorView, R.id.imageView2)
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_recharge)!!.visibility)
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, main.window.attributes.screenBrightness)
    }

    @Test
    fun tappedNotificationOpensItsPage() {
        // Calls onMessageReceived directly, as the messaging library would for an incoming push.
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        // gcm.n.e set to 1 marks the bundle as a notification message in Firebase Cloud
        // Messaging's key layout. The title goes into gcm.notification.title, and destination is a
        // plain data field the service reads.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "New course")
            putString("destination", "https://www.portal.example/activity_course")
        }))
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("New course", shadowOf(notification).contentTitle)
        // Starts MainActivity with the intent a tap on the notification would fire, and expects it
        // to open the destination as a web page.
        start(shadowOf(notification.contentIntent).savedIntent)
        assertEquals("https://www.portal.example/activity_course", openedUrl())
    }

    @Test
    fun homeListsShowTheServerData() {
        startHome()
        assertEquals(2, home.bannerAdapter!!.banners.size)
        assertEquals("Opening hours for the spring holidays", row(2).findViewById<TextView>(R.id.tv_title_news)!!.text)
        assertEquals("Storyboarding basics", row(7).findViewById<TextView>(R.id.tv_title_activities)!!.text)
    }

    @Test
    fun bannerTapOpensItsPage() {
        startHome()
        // ViewPager2 keeps its pages in an inner RecyclerView, its first child, so the first page
        // can be clicked like a list row.
        val pager = (row(0).findViewById<ViewGroup>(R.id.banner_viewpager)!!.getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView
        waitUntil { pager.findViewHolderForAdapterPosition(0) != null }
        pager.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("http://127.0.0.1:8765/web/banner/1", openedUrl())
    }

    @Test
    fun newsAndActivityRowsOpenTheirPages() {
        startHome()
        // Taps go to the inner root views of the rows, which carry the click listeners, not to the
        // row views themselves.
        tap(row(2), R.id.rootview_news_inside)
        assertEquals("http://127.0.0.1:8765/web/news/1", openedUrl())
        tap(row(7), R.id.rootview_activity_inside)
        assertEquals("http://127.0.0.1:8765/web/activity/1", openedUrl())
    }

    @Test
    fun moreNewsAndMoreActivitiesOpenTheirLists() {
        startHome()
        // Both the news section and the activity section use a view with the id tv_more, so the
        // row number picks the section.
        tap(row(5), R.id.tv_more)
        assertEquals("http://127.0.0.1:8765/web/news", openedUrl())
        tap(row(11), R.id.tv_more)
        assertEquals("http://127.0.0.1:8765/web/activities", openedUrl())
    }

    @Test
    fun collectedActivityGoesToTheCalendarAndUncollectToasts() {
        startHome()
        tap(row(2), R.id.imgv_collect)
        // The news bookmark shows no dialog, so the test polls the server until it reports the
        // item as collected.
        waitUntil { ApiClient.api.getHomeData("en").execute().body()!!.data.news[0].isCollected }
        tap(row(7), R.id.imgv_collect)
        // Collecting an activity is expected to show exactly one dialog offering to add it to the
        // calendar, and the server must already count it as collected.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertTrue(ApiClient.api.getHomeData("en").execute().body()!!.data.activity[0].isCollected)
        tap(ShadowDialog.getLatestDialog().window!!.decorView, R.id.btn_add)
        val calendar = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, calendar.action)
        // The calendar link carries start and end in UTC, joined by a URL-encoded slash (%2F).
        assertTrue(calendar.dataString!!.contains("dates=20250301T060000Z%2F20250301T080000Z"))
        // getQueryParameter decodes the value, so this checks that the ampersand in the location
        // was encoded and did not split the query.
        assertEquals("Room A & B", calendar.data!!.getQueryParameter("location"))
        // A second tap on the same activity removes the bookmark, which the toast and the server
        // state confirm.
        tap(row(7), R.id.imgv_collect)
        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.remove_collection_successful) }
        assertTrue(!ApiClient.api.getHomeData("en").execute().body()!!.data.activity[0].isCollected)
    }

    @Test
    fun deviceTokenIsRegistered() {
        // The token must be set before start(), since the activity reads it while starting and
        // sends it to the server for the signed-in member.
        Application.deviceToken = "device-token-1"
        start()
        waitUntil { server.fcmToken("demo") == "device-token-1" }
    }

    @Test
    fun otherTabLinksOpenPagesAndTheAboutScreen() {
        start().findViewById<BottomNavigationView>(R.id.nvgationview)!!.selectedItemId = R.id.f4
        // The other tab's views exist only after the fragment switch has run.
        waitUntil { main.findViewById<View>(R.id.imgv_faq) != null }
        tap(main.window.decorView, R.id.imgv_faq)
        assertEquals("https://www.portal.example/faq", openedUrl())
        tap(main.window.decorView, R.id.tv_about_comicbase)
        assertEquals(AboutTcbActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aboutScreenShowsTheVersionAndOpensContactUs() {
        val about = Robolectric.buildActivity(AboutTcbActivity::class.java).setup().get()
        // The version text comes from the app's build and is checked with its label.
        assertEquals("Current version : 1.2.4", about.findViewById<TextView>(R.id.tv_version)!!.text)
        about.findViewById<View>(R.id.btn_contact_us)!!.performClick()
        assertEquals("https://www.bank.example/en/contact", shadowOf(about).nextStartedActivity.getStringExtra("Url"))
        // The back image finishes the screen rather than starting another one.
        about.findViewById<View>(R.id.imgv_back)!!.performClick()
        assertTrue(about.isFinishing)
    }
}
