/*
 * Lays out day columns of hour cells so the user can tap one hour range per day, then reports how
 * many hours are selected. A tap travels from HourCellView to its DayColumnView and then to the
 * lambda set in init. That lambda updates selectedHourMap, which maps a day index to a pair of
 * hour indexes, and calls refreshHours. refreshHours recolours every cell and passes the total to
 * clickListener. setUnableHour greys out and disables blocked cells. Only selectedHourMap is saved
 * and restored.
 */
package com.tortevan.official.util.customView

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import extensions.setOnClick as onClick
import com.tortevan.official.R
import java.time.LocalDate
import kotlin.math.abs

class CustomWeekView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet, 0) {

    /**
     * Inflating with this as the root attaches the layout and returns this view; declaring view
     * before init lets init use it.
     */
    val view: View =
        inflate(context, R.layout.customview_week_weekview, this)

    /**
     * Receives the selected hour count after every refreshHours call.
     */
    var clickListener: (Int) -> Unit = {}

    /**
     * Rebuilt from scratch by refreshHours: inclusive range lengths minus disabled cells strictly
     * inside a range.
     */
    var totalHours = 0

    var done = false

    private val dayViews = mutableListOf<DayColumnView>()

    /**
     * The key is a day tag and the value holds hour tags. The pair is not always ordered, because
     * first keeps the earlier anchor, so readers sort it before use.
     */
    val selectedHourMap = HashMap<Int, Pair<Int, Int>>()

    var startHour = -1
    var endHour = -1

    /**
     * Holds five consecutive dates once setFirstDateOfWeek has run.
     */
    var dateList: MutableList<LocalDate> = mutableListOf()



    /**
     * Carries only the selection; totalHours, disabled cells and colours are not part of the saved
     * state.
     */
    class SavedState : BaseSavedState {
        var selectedHourMap: Map<Int, Pair<Int, Int>> =
            emptyMap()

        constructor(superState: Parcelable?) : super(superState)
        // Reads back the map that writeToParcel wrote, into a fresh HashMap.
        private constructor(source: Parcel) : super(source){
            selectedHourMap = HashMap<Int, Pair<Int, Int>>().also { source.readMap(it, Map::class.java.classLoader) }
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeMap(selectedHourMap)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> =
                object : Parcelable.Creator<SavedState> {
                    override fun createFromParcel(source: Parcel): SavedState {
                        return SavedState(source)
                    }

                    override fun newArray(size: Int): Array<SavedState?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()

        return SavedState(superState).apply {
            // Shares the live map; its contents are written when the state is parcelled.
            selectedHourMap = this@CustomWeekView.selectedHourMap
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Assumes the state came from onSaveInstanceState above.
        val ss = state as SavedState
        super.onRestoreInstanceState(ss.superState)

        // 執行真正的狀態還原邏輯
        this.selectedHourMap.clear()
        // Cell colours and totalHours are not touched here and are recomputed only on the next
        // refreshHours, for example one triggered by setUnableHour.
        this.selectedHourMap.putAll(ss.selectedHourMap)

    }

    fun setUnableHour(list: MutableList<Int>) {
        //選單固定為星期一至五 第一天的索引是0..10 所以每一天以自己的tag*11為起點 之後每一天遞增

        for (day in dayViews) {
            for (hour in day.hourList) {
                val dayTag = day.tag as Int
                val daySet = dayTag * 11
                val hourTag = hour.tag as Int
                // Example: day tag 2 and hour tag 3 give code 2*11+3 = 25. The factor 11 matches
                // the default hour count.
                if (list.contains(daySet + hourTag)) {
                    hour.setHourState(state = 3)
                    hour.isEnabled = false
                } else {
                    // Cells not in the list are reset to white and enabled again, so each call
                    // replaces the previous blocked set.
                    hour.setHourState(state = 0)
                    hour.isEnabled = true
                }
            }
        }

        if(this.selectedHourMap.isNotEmpty()){
            // Repaints the existing selection over the reset cells and recounts the hours, which
            // also fires clickListener.
            refreshHours()
        }

    }

    init {
        val attr = attributeSet?.let {
            context.theme.obtainStyledAttributes(
                it,
                R.styleable.attr_custom_week_view,
                0,
                0
            )
        }
        var dayCount = 5
        attr?.let {
            // Defaults to five day columns when the attribute is absent.
            dayCount = it.getInt(R.styleable.attr_custom_week_view_weekDayCount, 5)
        }
        attr?.recycle()

        for (day in 0 until dayCount) {
            // Passes the same attributeSet along so each column reads weekHourCount from the same
            // XML.
            val dayColumnView = DayColumnView(context, attributeSet, 0)
            val daysContainer = view.findViewById<LinearLayout>(R.id.days_container)
            // The tag is the day index. It is the key in selectedHourMap and must match the
            // position in dayViews.
            dayColumnView.tag = day
            dayColumnView.clickListener = { dayTag, hourTag ->
                val dayIndex = dayTag as Int
                val index = hourTag as Int
                val dayHourView = dayViews[dayIndex].hourList[index]
                if (dayHourView.isEnabled) {

                    // The empty-map case and the no-range-for-this-day case both start a one-cell
                    // range, so several days can hold ranges at once.
                    if (selectedHourMap.isEmpty()) {
                        selectedHourMap[dayIndex] = Pair(index, index)
                    } else {
                        val range = selectedHourMap[dayIndex]
                        if (range == null) {
                            selectedHourMap[dayIndex] = Pair(index, index)
                        } else {
                            val sortedHours = range.toList().sorted()
                            val firstHour = sortedHours.first()
                            val lastHour = sortedHours.last()

                            //點選範圍外則延伸範圍 範圍內則以點選處為結尾
                            if (index >= lastHour || index <= firstHour) {
                                selectedHourMap[dayIndex] =
                                    if (index >= lastHour) Pair(firstHour, index) else Pair(index, lastHour)
                            } else {
                                // Keeps the stored first value, so (1,7) with a tap on 4 becomes
                                // (1,4), and a reversed pair stays reversed.
                                selectedHourMap[dayIndex] = Pair(range.first, index)
                            }
                        }
                    }

                    refreshHours()
                }
            }
            dayViews.add(dayColumnView)
            // Width 0 with weight 1 splits the container's width evenly across the columns.
            daysContainer.addView(
                dayColumnView, LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1F
                )
            )
        }
    }

    fun refreshHours() {
        // Counts each range inclusively: (2,5) or (5,2) gives |5-2|+1 = 4.
        totalHours  = selectedHourMap.values.sumBy {
            val start = it.first
            val end = it.second
            abs(end - start) + 1
        }

        dayViews.forEach { dayView ->
            val dayIndex = dayView.tag as Int
            dayView.hourList.forEach { hourView ->
                val hourIndex = hourView.tag as Int

                val map = selectedHourMap[dayIndex]
                // Sorting gives the minimum and maximum regardless of the order the ends were
                // tapped in.
                val sortedRange = map?.toList()?.sorted()
                if (sortedRange != null && (hourIndex == sortedRange.first() || hourIndex == sortedRange.last())) {
                    //如果起始以及結束被選擇僅變強調色box
                    hourView.setHourState(1)

                } else if(sortedRange!=null && (hourIndex <= sortedRange.last() && sortedRange.first() <= hourIndex)){
                    if(hourView.isEnabled){
                        hourView.setHourState(2)
                    }else{
                        // Only disabled cells strictly inside a range reduce the count. For
                        // example, (2,5) with hour 3 blocked reports 3.
                        totalHours -= 1
                    }
                }else{
                    if(!hourView.isEnabled){
                        hourView.setHourState(3)
                    }else{
                    hourView.setHourState(0)
                    }
                }
            }
        }

        // Fires on every refresh, including refreshes started by setUnableHour, not only after
        // taps.
        clickListener.invoke(totalHours)
    }


    /**
     * A column that creates hourCount HourCellViews tagged 0 to n-1 and forwards each tap as its
     * own tag plus the hour tag.
     */
    class DayColumnView(context: Context, attrSet: AttributeSet?, defStyleAttr: Int) :
        FrameLayout(context, attrSet, defStyleAttr) {

        val hourList = mutableListOf<HourCellView>()

        var clickListener: (Any, Any) -> Unit = { _, _ -> }

        init {
            val view = inflate(
                context,
                R.layout.customview_day_weekview,
                this
            ) as FrameLayout
            val generateViewId: Int = View.generateViewId()
            // inflate returns this column, so the generated id goes to the column itself.
            view.id = generateViewId
            var hourCount = 11

            val attr = attrSet?.let {
                context.theme.obtainStyledAttributes(
                    it,
                    R.styleable.attr_custom_week_view,
                    defStyleAttr,
                    0
                )
            }
            attr?.let {
                // Defaults to 11 hour cells per column.
                hourCount = it.getInt(R.styleable.attr_custom_week_view_weekHourCount, 11)
            }
            attr?.recycle()

            for (hour in 0 until hourCount) {
                val hourCellView = HourCellView(context, attrSet, defStyleAttr)
                val layoutParameter =
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                hourCellView.tag = hour
                // The column's tag is read when the tap happens, so it sees the day index assigned
                // after construction.
                hourCellView.clickListener = {
                    clickListener(tag, it)
                }
                hourList.add(hourCellView)
                val hourContainer = view.findViewById<LinearLayout>(R.id.hour_container)
                hourContainer.addView(hourCellView, layoutParameter)
            }
        }
    }

    class HourCellView(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
        FrameLayout(context, attributeSet, defStyleAttr) {

        var clickListener: (Any) -> Unit = {}

        init {
            View.inflate(
                context,
                R.layout.customview_hour_weekview,
                this
            )
            // Each cell gets its own generated id.
            this.id = View.generateViewId()

            this.onClick {
                // Sends the cell's tag, its hour index, up to the column.
                clickListener.invoke(this.tag)
            }
        }

        /**
         * Changes only the background; callers set isEnabled separately.
         */
        fun setHourState(state: Int) {
            when (state) {
                1 -> {
                    //被選取的起始或結束格變強調色
                    this.setBackgroundColor(context.getColor(R.color.color64C1BE))
                }
                2 -> {
                    //中間的區塊正常的選取顏色
                    this.setBackgroundColor(context.getColor(R.color.colorb0dfde))
                }
                3 ->{
                    //不可選的格子為灰色塊
                    this.setBackgroundColor(context.getColor(R.color.colorf4f4f4))
                }
                else -> {
                    //恢復狀態原來的白色
                    this.setBackgroundColor(context.getColor(R.color.colorFFFFFF))
                }
            }
        }
    }
    @SuppressLint("")
    fun setFirstDateOfWeek(title : String?, year: Int, month: Int, day: Int){
       val date = LocalDate.of(year, month, day)
        dateList.clear()
        // Always builds five dates, whatever weekDayCount is. plusDays rolls over month ends, so
        // starting on day 30 of a 31-day month gives labels 30, 31, 1, 2, 3.
        for(i in 0..4){
            var aft = date.plusDays(i.toLong())
            dateList.add(aft)
        }

        val dayOfMonth0 = dateList[0].dayOfMonth
        val dayOfMonth1 = dateList[1].dayOfMonth
        val dayOfMonth2 = dateList[2].dayOfMonth
        val dayOfMonth3 = dateList[3].dayOfMonth
        val dayOfMonth4 = dateList[4].dayOfMonth

        if(title==""){
            view.findViewById<TextView>(R.id.tv_day1).text = dayOfMonth0.toString()
            view.findViewById<TextView>(R.id.tv_day2).text = dayOfMonth1.toString()
            view.findViewById<TextView>(R.id.tv_day3).text = dayOfMonth2.toString()
            view.findViewById<TextView>(R.id.tv_day4).text = dayOfMonth3.toString()
            view.findViewById<TextView>(R.id.tv_day5).text = dayOfMonth4.toString()
        }else{
            view.findViewById<TextView>(R.id.tv_day1).text = dayOfMonth0.toString()
            view.findViewById<TextView>(R.id.tv_day2).text = dayOfMonth1.toString()
            view.findViewById<TextView>(R.id.tv_day3).text = dayOfMonth2.toString()
            view.findViewById<TextView>(R.id.tv_day4).text = dayOfMonth3.toString()
            view.findViewById<TextView>(R.id.tv_day5).text = dayOfMonth4.toString()

        }

    }
}
