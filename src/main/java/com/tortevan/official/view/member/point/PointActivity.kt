/*
 * Shows a member's point records grouped by month, with a filter panel and a date-range filter.
 * onCreate builds the filter labels and attaches the month adapter. It also wires the filter and
 * back controls to action objects, requests the point log with null bounds and observes pointLog
 * through DispatchCallback. When EditPeriodActivity returns a period, onActivityResult narrows
 * allMonths to the records inside it and pushes the result to monthAdapter. It then toggles the
 * empty-state views, and allMonths itself stays as it is.
 */
package com.tortevan.official.view.member.point

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.PointDataMonth
import com.tortevan.official.util.FilterItem
import app.dispatch.DispatchCallback
import extensions.setOnClick
import extensions.setStatusBarColor
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.android.synthetic.main.activity_point.*
import membercenter.MemberCenterViewModel
import app.memberpage.StatusAdapter
import app.point.view.CloseFilterAction
import app.point.view.FinishAction
import app.point.view.OpenCloseFilterAction
import app.point.view.PointMonthAdapter
import factory.ViewModelFactory

class PointActivity : BaseActivity() {

    /**
     * Created on first access. ViewModelProvider keeps one MemberCenterViewModel for this activity
     * and builds it through PointViewModelFactory only when none exists yet.
     */
    val viewModel by lazy {
        ViewModelProvider(this,
            ViewModelFactory(
                PointViewModelFactory
            )
        ).get(MemberCenterViewModel::class.java)
    }

    val today = LocalDate.now()

    val monthAdapter = PointMonthAdapter(this)
    val statusAdapter = StatusAdapter(this)

    /**
     * Set in onCreate because string resources need the created activity. The order is all, today,
     * nearly 7, nearly a month, custom.
     */
    lateinit var filterLabels: List<String>

    var isFilterOpen = false
    var selectedFilter: FilterItem? = null
    var customLabel: String = ""

    var allMonths: List<PointDataMonth> = emptyList()

    var filteredMonths: List<PointDataMonth> = allMonths

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_point)

        setStatusBarColor(this, getColor(R.color.colorFFFFFF))

        filterLabels = listOf(
            getString(R.string.all),
            getString(R.string.today),
            getString(R.string.nearly_7),
            getString(R.string.nearly_a_month),
            getString(R.string.custom)
        )

        filteredMonths = allMonths

        rv_point_month.layoutManager = LinearLayoutManager(this)
        rv_point_month.adapter = monthAdapter

        btn_open_filter.setOnClick(OpenCloseFilterAction(this))
        view_dark.setOnClick(CloseFilterAction(this))
        imgv_back_point.setOnClick(FinishAction(this))

        // Both bounds are null here, and results arrive later through the pointLog observer bound
        // to this activity's lifecycle.
        viewModel.repository.loadPointLog(null, null)
        viewModel.pointLog.observe(this, DispatchCallback(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Accepts any request code and result code as long as extras exist. Both strings must be
        // in yyyy-MM-dd form, or parse throws DateTimeParseException.
        if(data != null && data?.extras != null){
            val bundle = data!!.extras
            val stime = bundle!!.getString("startTime")
            val etime = bundle!!.getString("endTime")

            val fmt_src = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val startDate = LocalDate.parse(stime, fmt_src)
            val endDate = LocalDate.parse(etime, fmt_src)

            btn_open_filter.text = stime!! + "-" + etime!!

            // Keep only the records dated within the chosen period
            val filtered = allMonths.map { month ->
                val filteredRecords = month.record.filter { record ->
                    val recordDate = LocalDateTime
                        .parse(record.date, DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm"))
                        .toLocalDate()

                    // Both ends are inclusive and the time of day is dropped. With a period ending
                    // on day 10, a record at 23:59 on day 10 is kept, while one at 00:00 on day 11
                    // is not.
                    !recordDate.isBefore(startDate) && !recordDate.isAfter(endDate)
                }

                // Every month is kept even when no records remain, so the list keeps the same
                // length as allMonths.
                PointDataMonth(
                    month = month.month,
                    record = filteredRecords
                )
            }

            monthAdapter.setMonths(filtered)
            updateEmptyState(filtered)
        }
    }

    fun setFilterPanelState(state: String) = setFilterPanelState(this, state)

    fun filterByDateRange(start: LocalDate, end: LocalDate) = filterByDateRange(this, start, end)

    /**
     * Counts records across all months rather than months, so months whose record lists are all
     * empty still show the no-data image and text.
     */
    fun updateEmptyState(months: List<PointDataMonth>) {
        val hasData = months.flatMap { it.record }.isNotEmpty()
        if (hasData) {
            rv_point_month.visibility = View.VISIBLE
            tv_no_data.visibility = View.GONE
            imgv_no_data.visibility = View.GONE
        } else {
            rv_point_month.visibility = View.GONE
            tv_no_data.visibility = View.VISIBLE
            imgv_no_data.visibility = View.VISIBLE
        }
    }

    companion object {

        const val NO_REQUEST_CODE = 0

        fun setFilterPanelState(status: PointActivity, state: String) {
            // Only "open" and "close" are handled, and any other value changes nothing. INVISIBLE
            // keeps the views' layout space, unlike GONE.
            when (state) {
                "open" -> {
                    status.rv_status_point.visibility = View.VISIBLE
                    status.view_dark.visibility = View.VISIBLE
                    status.isFilterOpen = true
                }
                "close" -> {
                    status.rv_status_point.visibility = View.INVISIBLE
                    status.view_dark.visibility = View.INVISIBLE
                    status.isFilterOpen = false
                }
            }
        }

        /**
         * Returns a new list using the same inclusive per-day test as onActivityResult. It leaves
         * the adapter, allMonths and the empty state untouched, so the caller must apply the
         * result.
         */
        fun filterByDateRange(
            activity: PointActivity,
            start: LocalDate,
            end: LocalDate
        ) = activity.allMonths.map { month ->
            PointDataMonth(
                month = month.month,
                record = month.record.filter { record ->
                    val recordDate = LocalDateTime.parse(
                        record.date,
                        DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm")
                    ).toLocalDate()
                    !recordDate.isBefore(start) && !recordDate.isAfter(end)
                }
            )
        }
    }
}
