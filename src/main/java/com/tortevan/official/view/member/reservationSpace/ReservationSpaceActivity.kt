/*
 * Shows the member's space reservations in a list with a status filter panel. onCreate builds the
 * five filter labels, wires the reservation list, the filter list and the click listeners, and
 * observes the view model's space list. onResume asks the repository to load that list, so results
 * arrive through that observer. setupFilter installs a filter tap handler over a given list: the
 * tap highlights the row, filters by status code, pushes the result to the reservation adapter,
 * updates the empty views and closes the panel. filterOpen, selectedFilterName and
 * selectedFilterItem keep the panel and selection state between taps.
 */
package com.tortevan.official.view.member.reservationSpace

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch.DispatchCallback
import app.memberpage.StatusAdapter
import base.BaseActivity
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.SpaceListData
import com.tortevan.official.util.FilterItem
import extensions.setOnClick
import extensions.setStatusBarColor
import factory.ViewModelFactory
import kotlinx.android.synthetic.main.activity_reservation_space.*
import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel
import space.cancel.ReservationBackListener
import space.cancel.DarkViewListener
import space.cancel.OpenFilterListener
import space.cancel.ReservationItemClickListener
import space.cancel.ReservationSpaceAdapter

class ReservationSpaceActivity : BaseActivity() {
    /**
     * True while the filter panel is shown; only toggleFilterPanel changes it.
     */
    var filterOpen = false
    var selectedFilterName: String = ""
    /**
     * Row currently highlighted in the filter panel; null until the first tap.
     */
    var selectedFilterItem: FilterItem? = null

    companion object {
        const val DEFAULT_STATUS = 0
    }

    /**
     * Created on first access and kept by ViewModelProvider across configuration changes; the
     * factory builds it over a new MemberCenterRepositoryImpl.
     */
    val viewModel: MemberCenterViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory { MemberCenterViewModel(MemberCenterRepositoryImpl()) })
            .get(MemberCenterViewModel::class.java)
    }
    var filterNames: List<String> = arrayListOf()
    @JvmField
    val reservationAdapter = ReservationSpaceAdapter(this)
    val filterAdapter = StatusAdapter(this)

    /*---region lifecycle---*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation_space)
        setStatusBarColor(this, getColor(R.color.colorFFFFFF))

        // Labels line up with status codes shifted by one: index 0 is all, index 1 is status 0
        // (applied), up to index 4 for status 3 (not passed).
        filterNames = arrayOf("", "", "", "", "").also {
            it[0] = getString(R.string.all)
            it[1] = getString(R.string.applied)
            it[2] = getString(R.string.review)
            it[3] = getString(R.string.passed)
            it[4] = getString(R.string.not_passed)
        }.toList()

        rv_reservation_space.layoutManager = LinearLayoutManager(this)
        rv_reservation_space.adapter = reservationAdapter
        reservationAdapter.listener = ReservationItemClickListener(this)
        // Called with null here, so a filter tap made before a call with real data clears the list
        // and shows the no-data views.
        setupFilter(null)

        imgv_back_reservation_space.setOnClick(ReservationBackListener(this))
        btn_open_filter.setOnClick(OpenFilterListener(this))
        view_dark.setOnClick(DarkViewListener(this))
        viewModel.spaceList.observe(this, DispatchCallback(this))
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so the list observed in
        // onCreate gets fresh data each time the screen returns.
        viewModel.repository.loadSpaceList()
    }
    /*endregion*/

    /*---region private methods---*/
    fun updateEmptyState(data: List<SpaceListData>) {
        if (data.isEmpty()) {
            rv_reservation_space.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE
            imgv_no_data.visibility = View.VISIBLE
        } else {
            rv_reservation_space.visibility = View.VISIBLE
            tv_no_data.visibility = View.GONE
            imgv_no_data.visibility = View.GONE
        }
    }


    /**
     * The click handler captures originData, so each call replaces the handler and fixes which
     * list later taps filter.
     */
    fun setupFilter(originData: List<SpaceListData>?) {
        filterAdapter.setItems(filterNames)
        rv_status.layoutManager = LinearLayoutManager(this)
        rv_status.adapter = filterAdapter
        filterAdapter.setOnItemClickListener(object : StatusAdapter.OnItemClickListener {
            override fun onItemClick(data: String, item: FilterItem) {
                item.tvTitle.setTextColor(getColor(R.color.color64C1BE))
                item.imgv.visibility = View.VISIBLE

                if (this@ReservationSpaceActivity.selectedFilterItem != null && this@ReservationSpaceActivity.selectedFilterName !== data) {
                    this@ReservationSpaceActivity.selectedFilterItem!!.tvTitle.setTextColor(
                        getColor(R.color.color444444)
                    )
                    this@ReservationSpaceActivity.selectedFilterItem!!.imgv.visibility =
                        View.INVISIBLE
                }

                this@ReservationSpaceActivity.selectedFilterItem = item
                this@ReservationSpaceActivity.selectedFilterName = data

                var filteredData = emptyList<SpaceListData>()
                if (originData != null) {
                    // The tapped label is matched against the same string resources that built
                    // filterNames. For example, tapping the passed label over items with statuses
                    // 0, 2, 2, 3 keeps the two status-2 items. A label that matches none leaves
                    // the list empty.
                    if (data == getString(R.string.all)) {
                        filteredData = originData
                    } else if (data == getString(R.string.applied)) {
                        filteredData = originData.filter { it.status == DEFAULT_STATUS }
                    } else if (data == getString(R.string.review)) {
                        filteredData = originData.filter { it.status == 1 }
                    } else if (data == getString(R.string.passed)) {
                        filteredData = originData.filter { it.status == 2 }
                    } else if (data == getString(R.string.not_passed)) {
                        filteredData = originData.filter { it.status == 3 }
                    }
                }

                reservationAdapter.apply {
                    items = filteredData
                    notifyDataSetChanged()
                }
                updateEmptyState(filteredData)
                btn_open_filter.text = data
                this@ReservationSpaceActivity.toggleFilterPanel("close")
            }
        })
    }


    /**
     * Only the strings open and close have an effect; any other value leaves the panel and flag
     * unchanged. INVISIBLE keeps the panel's layout space.
     */
    fun toggleFilterPanel(status: String) {
        if (status == "open") {
            rv_status.visibility = View.VISIBLE
            view_dark.visibility = View.VISIBLE
            filterOpen = true
        } else if (status == "close") {
            rv_status.visibility = View.INVISIBLE
            view_dark.visibility = View.INVISIBLE
            filterOpen = false
        }
    }
    /*endregion*/
}
