/*
 * Shows the member's activity list as a tabbed ViewPager, with a status filter panel made of a
 * RecyclerView over a dimming view. onCreate wires the views, asks the view model's repository to
 * load the activity list, and passes click handling to action and listener objects built with the
 * activity. applyFilter and toggleFilterPanel hand off to companion functions that take the
 * activity explicitly, so they can reach the private view model and update isFilterOpen. Picking a
 * filter writes its index into the view model's activityStatus and shows the chosen label on the
 * filter button.
 */
package com.tortevan.official.view.member.myActivities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import base.BaseActivity
import app.member.myactivities.CloseFilterAction
import app.member.myactivities.FilterSelectListener
import app.member.myactivities.FinishActivityAction
import app.member.myactivities.ToggleFilterAction
import com.google.android.material.tabs.TabLayout
import com.tortevan.official.R
import com.tortevan.official.util.FilterItem
import extensions.setOnClick
import extensions.setStatusBarColor
import factory.ViewModelFactory
import app.memberpage.StatusAdapter
import membercenter.MemberCenterViewModel
import adapter.MyCollectionPagerAdapter

class MyActivitiesActivity : BaseActivity() {
    var filterItem: FilterItem? = null
    /**
     * toggleFilterPanel keeps this in step with the panel's visibility.
     */
    var isFilterOpen = false
    var filterLabel = ""
    private val statusAdapter = StatusAdapter(this)

    var statusTitles: List<String> = ArrayList()
    /**
     * The view model is lazy, so the provider is only consulted after the activity is attached.
     * The factory runs ListViewModelInitializer only when no instance exists yet, and the provider
     * hands back the same view model across configuration changes.
     */
    private val viewModel: MemberCenterViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(ListViewModelInitializer)
        )[MemberCenterViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_activities)
        setStatusBarColor(ContextCompat.getColor(this, R.color.colorFFFFFF))

        // The labels are read here rather than at field initialisation because getString needs the
        // activity's resources. This list is also the order in which the status adapter shows
        // them.
        statusTitles = listOf(
            getString(R.string.all),
            getString(R.string.registered),
            getString(R.string.cancelled),
            getString(R.string.review),
            getString(R.string.passed),
            getString(R.string.not_passed),
            getString(R.string.over)
        )


        val pager: ViewPager = findViewById<ViewPager>(R.id.vp_my_activities)
        val sectionsPagerAdapter = supportFragmentManager?.let {
            MyCollectionPagerAdapter(
                it, 2,
                this, 1
            )
        }
        pager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tablayout_my_activities)

        // setupWithViewPager creates the tabs from the pager's adapter, so it has to run after
        // pager.adapter is assigned.
        tabs.setupWithViewPager(pager)
        statusAdapter.setItems(statusTitles)
        findViewById<RecyclerView>(R.id.rv_status).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_status).adapter = statusAdapter
        statusAdapter.setOnItemClickListener(FilterSelectListener(this))

        // Loading starts once per onCreate, so a recreated activity asks for the list again.
        viewModel.repository.loadMyActivityList()

        findViewById<ImageView>(R.id.imgv_back_my_activities).setOnClick(FinishActivityAction(this))
        findViewById<TextView>(R.id.btn_open_filter).setOnClick(ToggleFilterAction(this))

        findViewById<View>(R.id.view_dark).setOnClick(CloseFilterAction(this))

    }

    /**
     * Instance shortcut that passes this activity to the companion function.
     */
    fun applyFilter(index: Int, status: String) = applyFilter(this, index, status)

    fun toggleFilterPanel(stage: String) = toggleFilterPanel(this, stage)

    companion object{
        fun applyFilter(activity: MyActivitiesActivity, index: Int, status: String) {
            activity.viewModel.activityStatus.value = index
            activity.findViewById<TextView>(R.id.btn_open_filter).text = status

        }

        fun toggleFilterPanel(activity: MyActivitiesActivity, stage: String) {
            // Only "open" and "close" are handled, so any other stage string leaves the panel and
            // isFilterOpen unchanged.
            when (stage) {
                "open" -> {
                    activity.findViewById<RecyclerView>(R.id.rv_status)
                        .visibility = View.VISIBLE
                    activity.findViewById<View>(R.id.view_dark).visibility =
                        View.VISIBLE
                    activity.isFilterOpen = true
                }

                "close" -> {
                    // INVISIBLE hides the panel and overlay while keeping their layout space, so
                    // the views around them do not shift.
                    activity.findViewById<RecyclerView>(R.id.rv_status)
                        .visibility = View.INVISIBLE
                    activity.findViewById<View>(R.id.view_dark).visibility =
                        View.INVISIBLE
                    activity.isFilterOpen = false
                }
            }
        }
    }
}
