/*
 * Lists the member's rentals and filters them by status. onCreate builds the localized filter
 * labels, wires both RecyclerViews and the click actions, and observes rentList through
 * DispatchCallback. onResume reloads the list each time the screen returns. setupFilter installs a
 * click listener that keeps the list passed to it, so filtering only ever sees that list. A click
 * highlights the chosen row, filters the list, refreshes the adapter and empty state, puts the
 * label on the open button, and closes the panel through setFilterPanel.
 */
package com.tortevan.official.view.member.reservationRent

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.RentListData
import com.tortevan.official.util.FilterItem
import app.dispatch.DispatchCallback
import extensions.setOnClick as setClickListener
import extensions.setStatusBarColor
import kotlinx.android.synthetic.main.activity_reservation_rent.*
import app.memberpage.StatusAdapter
import membercenter.MemberCenterViewModel
import rent.ui.CloseReservationRentAction
import rent.ui.FinishReservationRentAction
import rent.ui.RentItemOpenListener
import rent.ui.RentListAdapter
import rent.ui.ToggleReservationRentAction
import factory.ViewModelFactory

class ReservationRentActivity : BaseActivity() {

    /**
     * Row view of the current filter choice, kept so that its highlight can be cleared when
     * another label is picked.
     */
    private var selectedFilter: FilterItem? = null

    var filterOpen: Boolean = false //紀錄來設定篩選

    /**
     * Filled in onCreate before setupFilter runs; setupFilter passes it to filterAdapter as the
     * row labels.
     */
    private var filterLabels: List<String> = ArrayList()

    /**
     * Exposed as a plain public field so that code outside this class can reach the list adapter
     * directly.
     */
    @JvmField
    val reservationAdapter = RentListAdapter(this)

    private val filterAdapter = StatusAdapter(this)

    /**
     * Label of the last clicked filter; it stays empty until the first click.
     */
    private var selectedLabel = ""

    companion object {
        const val INITIAL_FILTER_INDEX = 0
        /**
         * Shows or hides the status list and the dark overlay together and records the state in
         * filterOpen. "close" uses INVISIBLE, which keeps their layout space, and any other string
         * changes nothing.
         */
        fun setFilterPanel(view: ReservationRentActivity, action: String) {
            when(action){
                "open" ->{
                    view.rv_status.visibility = View.VISIBLE
                    view.view_dark.visibility = View.VISIBLE
                    view.filterOpen = true
                }
                "close" -> {
                    view.rv_status.visibility = View.INVISIBLE
                    view.view_dark.visibility = View.INVISIBLE
                    view.filterOpen = false
                }
            }
        }
    }

    /**
     * Built lazily from the shared factory, falling back to the default provider if its instance
     * is null.
     */
    val viewModel: MemberCenterViewModel by lazy {
        ReservationRentViewModelFactory.instance?.let {
            ViewModelProvider(this, ViewModelFactory(it)).get(MemberCenterViewModel::class.java)
        } ?: ViewModelProvider(this).get(MemberCenterViewModel::class.java)
    }

    /**
     * An empty list swaps the RecyclerView for the no-data text and image; a non-empty list swaps
     * them back.
     */
    fun updateEmptyState(it: List<RentListData>){
        if (it.isEmpty()) {
            rv_reservation_rent.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE
            imgv_no_data.visibility = View.VISIBLE
        } else {
            rv_reservation_rent.visibility = View.VISIBLE
            tv_no_data.visibility = View.GONE
            imgv_no_data.visibility = View.GONE
        }
    }

    fun setupFilter(loadedData:List<RentListData>?){
        filterAdapter.setItems(filterLabels)

        rv_status.layoutManager = LinearLayoutManager(this)
        rv_status.adapter = filterAdapter
        filterAdapter.setOnItemClickListener(object : StatusAdapter.OnItemClickListener {
            override fun onItemClick(
                item: String,
                filterItem: FilterItem
            ) {
                filterItem.tvTitle.setTextColor(getColor(R.color.color64C1BE))
                filterItem.imgv.visibility = View.VISIBLE

                selectedFilter?.apply {
                    // Clears the previous row's highlight unless the stored label is the same
                    // String object as the clicked one.
                    if(selectedLabel !== item){
                        tvTitle.setTextColor(getColor(R.color.color444444))
                        imgv.visibility = View.INVISIBLE
                    }
                }
                selectedFilter = filterItem
                selectedLabel = item

                // Maps each label to a status code: booked 0, cancelled 1, rented 2, returned 3
                // and not arrived 4, while "all" keeps every item. For example, statuses [0, 3, 3]
                // with the returned label leave two items. A null list or an unknown label gives
                // an empty list.
                val filteredList = if (loadedData != null) {
                    when {
                        item == this@ReservationRentActivity.getString(R.string.all) -> loadedData
                        item == this@ReservationRentActivity.getString(R.string.booked) -> loadedData.filter { it.status == 0 }
                        item == this@ReservationRentActivity.getString(R.string.rented) -> loadedData.filter { it.status == 2 }
                        item == this@ReservationRentActivity.getString(R.string.returned) -> loadedData.filter { it.status == 3 }
                        item == this@ReservationRentActivity.getString(R.string.not_arrived) -> loadedData.filter { it.status == 4 }
                        item == this@ReservationRentActivity.getString(R.string.cancelled) -> loadedData.filter { it.status == 1 }
                        else -> listOf()
                    }
                } else {
                    listOf()
                }

                // The whole item list is replaced, so notifyDataSetChanged is needed to redraw
                // every row.
                reservationAdapter.apply {
                    this.items = filteredList
                    notifyDataSetChanged()
                }
                updateEmptyState(filteredList)
                btn_open_filter.text = item
                setFilterPanel(this@ReservationRentActivity, "close")
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reservation_rent)
        setStatusBarColor(this, getColor(R.color.colorFFFFFF))
        // This order is the display order of the filter rows, and it must be set before
        // setupFilter reads filterLabels.
        filterLabels = listOf(
            getString(R.string.all),
            getString(R.string.booked),
            getString(R.string.rented),
            getString(R.string.returned),
            getString(R.string.not_arrived),
            getString(R.string.cancelled)
        )
        rv_reservation_rent.layoutManager = LinearLayoutManager(this)
        rv_reservation_rent.adapter = reservationAdapter
        reservationAdapter.listener = RentItemOpenListener(this)
        // Called with null, so a filter click from this binding always gives an empty list.
        setupFilter(null)
        imgv_back_reservation_rent.setClickListener(FinishReservationRentAction(this))
        btn_open_filter.setClickListener(ToggleReservationRentAction(this))
        view_dark.setClickListener(CloseReservationRentAction(this))
        viewModel.rentList.observe(
            this,
            DispatchCallback(this)
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the list is reloaded after returning from
        // another screen.
        viewModel.repository.loadRentList()
    }
}
