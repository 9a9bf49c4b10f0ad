/*
 * Shows the member's consumption records grouped by month, with a filter panel and a date-range
 * filter. onCreate sets up the month list and the click listeners, then asks the view model's
 * repository to load the log with no date bounds and observes the result. A date range returned
 * through onActivityResult is applied to allMonths by filterByDate. The adapter receives the
 * narrowed months, and updateEmptyState swaps the list for the no-data views when no record
 * remains. The companion functions take the activity as a parameter so that listeners outside the
 * class can call them.
 */
package com.tortevan.official.view.member.consume

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.ConsumeDataMonth
import com.tortevan.official.util.FilterItem
import consumeview.BackClickListener
import consumeview.ConsumeMonthAdapter
import consumeview.DarkViewClickListener
import consumeview.FilterOpenClickListener
import app.dispatch.DispatchCallback
import factory.ViewModelFactory
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import app.memberpage.StatusAdapter
import membercenter.MemberCenterViewModel
import extensions.setOnClick as setOnViewClick
import extensions.setStatusBarColor

class ComsumeActivity : BaseActivity() {
    lateinit var filterNames: List<String> // 筛选项名称列表
    /**
     * Built on first access, which is the load call in onCreate, using ConsumeViewModelCreator
     * through ViewModelFactory.
     */
    val viewModel by lazy {
        val factory = ViewModelFactory(ConsumeViewModelCreator)
        ViewModelProvider(this,factory).get(MemberCenterViewModel::class.java)
    }
    private val today: LocalDate = LocalDate.now() // 获取设备当前的本地日期


    val adapter = ConsumeMonthAdapter(this)
    val statusAdapter: StatusAdapter = StatusAdapter(this)
    var selectedFilter: FilterItem? = null // 当前选定的筛选项
    var isFilterOpen = false // 筛选视图的状态（是否展开）
    var filterText: String = ""
    /**
     * Unfiltered month list: filterByDate always reads from here, so each new range starts from
     * all records and not from the previous result.
     */
    var allMonths: List<ConsumeDataMonth> = emptyList()
    var shownMonths: List<ConsumeDataMonth> = allMonths

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with no Intent or no extras leave the list unchanged, and requestCode and
        // resultCode are not checked.
        if (data != null) {
            val extras = data.extras
            if (extras != null) {
                val startTime = extras.getString("startTime")
                val endTime = extras.getString("endTime")
                // Both extras must be in yyyy-MM-dd form, and the button then shows them joined by
                // a hyphen as "startTime-endTime".
                val start = LocalDate.parse(startTime, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                val end = LocalDate.parse(endTime, DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                findViewById<TextView>(R.id.btn_open_filter).setText("$startTime-$endTime")

                // The filtered months go straight to the adapter, while shownMonths and
                // selectedFilter keep their previous values.
                val monthlyData = filterByDate(this, start, end)
                adapter.setMonths(monthlyData)
                updateEmptyState(monthlyData)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comsume)
        setStatusBarColor(this, getColor(R.color.colorFFFFFF))
        // 初始化筛选项名称列表
        filterNames = listOf(getString(R.string.all), getString(R.string.today), getString(R.string.nearly_7),
            getString(R.string.nearly_a_month),getString(R.string.custom))
        // 初始默认显示全部记录
        shownMonths = allMonths
        findViewById<RecyclerView>(R.id.rv_comsume_month).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_comsume_month).adapter = adapter
        setOnViewClick(findViewById<View>(R.id.btn_open_filter)!!,FilterOpenClickListener(activity = this))
        setOnViewClick(findViewById<View>(R.id.view_dark)!!,DarkViewClickListener(activity = this))
        setOnViewClick(findViewById<View>(R.id.imgv_back_comsume)!!,BackClickListener(this))


        // Null for both bounds requests the whole log, and the observer is registered right after
        // the request.
        viewModel.repository.loadConsumeLog(null, null)
        viewModel.consumeLog.observe(this,DispatchCallback(this))

    }

    fun updateEmptyState(months: List<ConsumeDataMonth>) {
        // Counts records across every month, so months whose record lists are empty still count as
        // no data. For example, two months with zero records each give 0, and the empty views are
        // shown.
        val dataSize = months.map { it.record }.flatten().size
        if (dataSize != 0) {
            findViewById<RecyclerView>(R.id.rv_comsume_month).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_no_data).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.imgv_no_data).setVisibility(View.GONE)
        } else {
            findViewById<RecyclerView>(R.id.rv_comsume_month).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_no_data).setVisibility(View.VISIBLE)
            findViewById<ImageView>(R.id.imgv_no_data).setVisibility(View.VISIBLE)
        }
    }

    companion object{
        const val REQUEST_CODE = 0

        @JvmStatic
        fun filterByDate(activity:ComsumeActivity, start: LocalDate, end: LocalDate): List<ConsumeDataMonth> =
            activity.allMonths.map {
                ConsumeDataMonth(it.month, it.record.filter { receipt ->
                    val consumptionDate = LocalDateTime.parse(
                        receipt.date,
                        DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm")
                    ).toLocalDate()
                    // The range includes both ends: a receipt on the start or end day is kept, and
                    // when start equals end only that one day remains.
                    !consumptionDate.isBefore(start) && !consumptionDate.isAfter(end)
                })
            }

        @JvmStatic
        fun onFilterStateChanged(activity: ComsumeActivity,state: String) {
            // Only the exact strings "open" and "close" have an effect, and any other value
            // changes nothing.
            if(state == "open"){
                activity.findViewById<RecyclerView>(R.id.rv_status_comsume).setVisibility(View.VISIBLE)
                activity.findViewById<View>(R.id.view_dark).setVisibility(View.VISIBLE)
                activity.isFilterOpen = true
            }else if(state == "close"){
                // INVISIBLE keeps the panel's layout space, unlike the GONE used by
                // updateEmptyState.
                activity.findViewById<RecyclerView>(R.id.rv_status_comsume).setVisibility(View.INVISIBLE)
                activity.findViewById<View>(R.id.view_dark).setVisibility(View.INVISIBLE)
                activity.isFilterOpen = false
            }
        }
    }
}
