/*
 * Lists the member's reservation advisories with a status filter panel. onCreate builds the eight
 * filter titles and attaches the list and filter adapters. It also registers the click actions and
 * a DispatchCallback on the view model's advisory list. onResume asks the repository to reload
 * that list. Picking a filter narrows the data captured by setupFilterList by status code,
 * refreshes the list adapter, switches the empty-state views and closes the panel through
 * toggleFilterPanel.
 */
package com.tortevan.official.view.member.reservationAdvisory

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.advisory.AdvisoryItemClickListener
import app.advisory.AdvisoryListAdapter
import app.advisory.CloseAdvisoryAction
import app.advisory.FinishReservationAction
import app.advisory.ToggleAdvisoryAction
import app.dispatch.DispatchCallback
import app.memberpage.StatusAdapter
import base.BaseActivity
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.AdvisoryListData
import com.tortevan.official.util.FilterItem
import extensions.setOnClick as setClickListener
import extensions.setStatusBarColor
import kotlinx.android.synthetic.main.activity_reservation_advisory.*
import membercenter.MemberCenterViewModel
import factory.ViewModelFactory

class ReservationAdvisoryActivity : BaseActivity() {
    private val viewModel by lazy {
        val creator: (() -> MemberCenterViewModel)? = ReservationAdvisoryViewModelFactory.instance
        if (creator == null) {
            ViewModelProvider(this).get(MemberCenterViewModel::class.java)
        } else {
            ViewModelProvider(this, ViewModelFactory(creator)).get(MemberCenterViewModel::class.java)
        }
    }
    /**
     * Filled in onCreate. The when in setupFilterList matches on these same strings, so a new
     * label needs a matching branch there.
     */
    var filterTitles: List<String> = ArrayList()
    @JvmField
    val reservationAdapter = AdvisoryListAdapter(this)
    val filterAdapter = StatusAdapter(this)
    /**
     * Kept in step with the panel's visibility by toggleFilterPanel.
     */
    var isFilterOpen = false
    /**
     * Row last picked in the filter list. It is reset to the default look when another row is
     * picked, and is null until the first pick.
     */
    var selectedFilterItem: FilterItem? = null
    /**
     * Title of the active filter; it stays empty until the user picks one.
     */
    var selectedFilter: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation_advisory)

        setStatusBarColor(this, getColor(R.color.colorFFFFFF))

        // This order is the order shown in the filter list. It does not follow the status codes:
        // processing is code 4 but listed second after all.
        filterTitles = listOf(
            getString(R.string.all),
            getString(R.string.applied),
            getString(R.string.processing),
            getString(R.string.booked),
            getString(R.string.over),
            getString(R.string.not_arrived),
            getString(R.string.not_approved),
            getString(R.string.cancelled)
        )
        rv_reservation_advisory.layoutManager = LinearLayoutManager(this)
        rv_reservation_advisory.adapter = reservationAdapter
        reservationAdapter.setOnItemClickListener(AdvisoryItemClickListener(this))

        // Called with null, so every filter choice gives an empty list until setupFilterList runs
        // again with loaded data.
        setupFilterList(null)

        setClickListener(imgv_back_reservation_advisory, FinishReservationAction(this))
        setClickListener(btn_open_filter, ToggleAdvisoryAction(this))
        setClickListener(view_dark, CloseAdvisoryAction(this))

        viewModel.advisoryList.observe(this, DispatchCallback(this))

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not just on creation, so the list is refreshed
        // each time the screen is shown again.
        viewModel.repository.loadAdvisoryList()
    }

    /**
     * Each call replaces the filter adapter's items and click listener. The listener captures
     * data, so filtering always works on the list passed in the latest call.
     */
    fun setupFilterList(data: List<AdvisoryListData>?) {
        filterAdapter.setItems(filterTitles)

        rv_status.layoutManager = LinearLayoutManager(this)
        rv_status.adapter = filterAdapter

        filterAdapter.setOnItemClickListener(object : StatusAdapter.OnItemClickListener {
            override fun onItemClick(title: String, item: FilterItem) {
                // The tapped row is highlighted before the old one is reset. The title check below
                // keeps a re-tap of the current row from undoing that highlight.
                item.tvTitle.setTextColor(getColor(R.color.color64C1BE))

                item.imgv.visibility = View.VISIBLE
                selectedFilterItem?.run {
                    if (title !== selectedFilter) {
                        tvTitle.setTextColor(getColor(R.color.color444444))
                        imgv.visibility = View.INVISIBLE
                    }
                }
                selectedFilterItem = item
                selectedFilter = title
                // Maps the title to a status code; for example, picking the processing label keeps
                // only rows with status 4. "All" returns the whole list. Null data or an unmatched
                // title ends as an empty list through the elvis below.
                val filteredData = when {
                    selectedFilter == getString(R.string.all) -> {
                        data ?: emptyList()
                    }
                    selectedFilter == getString(R.string.applied) -> {
                        data?.filter { it.status == 0 }
                    }
                    selectedFilter == getString(R.string.over) -> {
                        data?.filter { it.status == 1 }
                    }
                    selectedFilter == getString(R.string.not_arrived) -> {
                        data?.filter { it.status == 2 }
                    }
                    selectedFilter == getString(R.string.cancelled) -> {
                        data?.filter { it.status == 3 }
                    }
                    selectedFilter == getString(R.string.processing) -> {
                        data?.filter { it.status == 4 }
                    }
                    selectedFilter == getString(R.string.booked) -> {
                        data?.filter { it.status == 5 }
                    }
                    selectedFilter == getString(R.string.not_approved) -> {
                        data?.filter { it.status == 6 }
                    }
                    else -> null
                } ?: emptyList()

                // The whole list is swapped, so notifyDataSetChanged redraws every row.
                reservationAdapter.items = filteredData
                reservationAdapter.notifyDataSetChanged()
                updateEmptyState(filteredData)

                // The filter button shows the chosen label, and then the panel closes.
                btn_open_filter.text = selectedFilter
                toggleFilterPanel(this@ReservationAdvisoryActivity, "close")
            }
        })
    }

    /**
     * Shows either the list or the no-data text and image, never both at once.
     */
    fun updateEmptyState(data: List<AdvisoryListData>) {
        if (data.isEmpty()) {
            rv_reservation_advisory.setVisibility(View.GONE)
            tv_no_data.setVisibility(View.VISIBLE)
            imgv_no_data.setVisibility(View.VISIBLE)
        } else {
            rv_reservation_advisory.setVisibility(View.VISIBLE)
            tv_no_data.setVisibility(View.GONE)
            imgv_no_data.setVisibility(View.GONE)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun toggleFilterPanel(activity: ReservationAdvisoryActivity, action: String) {
            when (action) {
                "open" -> {
                    activity.rv_status.visibility = View.VISIBLE
                    activity.view_dark.visibility = View.VISIBLE
                    activity.isFilterOpen = true
                }
                "close" -> {
                    activity.rv_status.visibility = View.INVISIBLE
                    activity.view_dark.visibility = View.INVISIBLE
                    activity.isFilterOpen = false
                }
            }
        }
    }


}
