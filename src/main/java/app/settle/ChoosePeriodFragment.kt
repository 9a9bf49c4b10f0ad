/*
 * Lets the user pick hours on one day and hands that choice to SettleFragment. onCreateView
 * inflates the layout into rootView, and onActivityCreated wires the buttons, the day-data
 * observer and a callback on the CustomWeekView that keeps its done flag and the selected-hours
 * label in step. When Next is pressed with done set, buildTimeSlots turns the week view's
 * selectedHourMap into display lines and request timestamps. Those go into a Bundle with
 * totalHours for a new SettleFragment added over the calendar root. Setup and slot building read
 * views through rootView, so they must run after onCreateView.
 */
package app.settle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.recharge.ReserveObserver
import base.BaseFragment
import com.tortevan.official.R
import com.tortevan.official.util.customView.CustomWeekView
import extensions.setOnClick as onClick
import reservation.data.ReservationViewModel
import java.util.Locale

/**
 * Fragment for selecting time period for reservation.
 * This fragment allows users to choose specific hours for their reservation
 * using a custom week view calendar.
 */
class ChoosePeriodFragment : BaseFragment() {


    // Root view of this fragment
    lateinit var  rootView: View

    // Selected time information
    @JvmField var selectedYear: Int? = null
    @JvmField var selectedMonth: Int? = null
    @JvmField var selectedDay: Int? = null
    private var selectedStartHour: Int? = null
    private var selectedEndHour: Int? = null

    // ViewModel for managing reservation data

    private val viewModel: ReservationViewModel by lazy {
        // Scoped to the host activity, so this fragment shares one instance with anything else
        // that requests ReservationViewModel from the same activity.
        ViewModelProvider(requireActivity())[ReservationViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate layout view
        rootView = inflater.inflate(R.layout.fragment_choose_period, container, false)
        return rootView
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Set up UI and observers
        setupClickListeners()  // Set up button click handlers
        // Runs after onCreateView, so rootView is initialised, and viewLifecycleOwner, which
        // observeViewModel needs, already exists.
        observeViewModel()     // Set up data observers


        // Initialize hour display text
        val tvHoursHaveSelected = rootView.findViewById<TextView>(R.id.tv_hours_have_selected)
        tvHoursHaveSelected.setText(getString(R.string.have_selected) + "")

        // Initialize calendar view
        val weekView = rootView.findViewById<CustomWeekView>(R.id.week_view)
        // Starts false so Next is refused until an hour is picked; the listener below sets it to
        // hours != 0 after each change, so clearing every hour blocks Next again.
        weekView.done = false

        // Set up callback for when hours are selected
        weekView.clickListener = { hours: Int ->
            // Update hour display
            val tvHoursHaveSelected: TextView? = rootView.findViewById<TextView?>(R.id.tv_hours_have_selected)
            tvHoursHaveSelected!!.text = getString(R.string.have_selected) + " " + hours + ""

            // Mark the selection as done when any hour is selected
            val weekView = rootView.findViewById<CustomWeekView>(R.id.week_view)
            weekView.done = hours != 0
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setupClickListeners() {

        // 返回按钮点击事件
        val imgvBack: ImageView? = rootView.findViewById<ImageView?>(R.id.imgv_back)
        imgvBack!!.onClick {
            requireActivity().finish()
        }

        // 下一步按钮点击事件
        val btn_next = rootView.findViewById<TextView>(R.id.btn_next)
        btn_next!!.onClick {
            val weekView =rootView.findViewById<CustomWeekView>(R.id.week_view)
            if (weekView.done) {
                // Get selected hours from the week view
                val start: Int = rootView.findViewById<CustomWeekView>(R.id.week_view)!!.startHour
                val end: Int = rootView.findViewById<CustomWeekView>(R.id.week_view)!!.endHour


                // Display form gives one line per selected day, joined with newlines into
                // showString.
                val shownSlots = buildTimeSlots(
                    rootView.findViewById<CustomWeekView>(R.id.week_view).selectedHourMap ,
                    true
                )

                // Request form gives three strings per day (start timestamp, end timestamp and
                // hour count), copied into an ArrayList because putStringArrayList takes one.
                val requestSlots = java.util.ArrayList<String?>()
                requestSlots.addAll(
                    buildTimeSlots(
                        rootView.findViewById<CustomWeekView>(R.id.week_view).selectedHourMap,
                        false
                    )
                )

                val bundle = Bundle()

                bundle.putString("showString", shownSlots.joinToString("\n"))
                bundle.putStringArrayList("reqString", requestSlots)
                bundle.putInt(
                    "totalHours",
                    requireView().findViewById<CustomWeekView>(R.id.week_view).totalHours
                )


                // Open SettleFragment

// 创建 SettleFragment 并设置参数
                val settleFragment = SettleFragment()
                settleFragment.arguments = bundle

// 使用 FragmentManager 进行 Fragment 事务
                val fragmentManager = requireActivity().supportFragmentManager
                // add rather than replace keeps this fragment under SettleFragment, and the
                // back-stack entry lets Back remove SettleFragment and return here.
                val transaction = fragmentManager.beginTransaction()

// 将 SettleFragment 添加到 Activity 中
                transaction.add(R.id.vg_activity_calendar_rootview, settleFragment)
                    .addToBackStack("SettleFragment")
                    .commit()


            } else {
                // Show error if no hours are selected
                Toast.makeText(
                    requireContext(),
                    getString(R.string.pls_select_period),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // 上一步按钮点击事件
        val btn_previous = rootView.findViewById<TextView>(R.id.btn_previous)
        btn_previous!!.onClick {
            // Pops this fragment when it was added with a back-stack entry, as
            // ShowChoosePeriodAction does, showing the calendar again.
            requireActivity().onBackPressed()
        }
    }
    companion object{
        private const val DEFAULT_COUNT: Int =  0
        /**
         * Extension on the fragment so it can read rootView and call getString. The TreeMap orders
         * entries by day index, and each Pair is sorted so start is the smaller hour whatever
         * order it was stored in. With afterAdapter true one display line is added per entry;
         * otherwise three request strings are added.
         */
        private fun ChoosePeriodFragment.buildTimeSlots(
            map: kotlin.collections.Map<kotlin.Int, Pair<kotlin.Int, kotlin.Int>>,
            afterAdapter: Boolean,
        ): MutableList<String?> {
            val result: java.util.ArrayList<String?> = java.util.ArrayList<String?>()
            val treeMap = java.util.TreeMap<kotlin.Int, Pair<kotlin.Int, kotlin.Int>>(map)

            for (entry in treeMap.entries) {
                val index = entry.key
                val hourRange = entry.value

                val hourList = hourRange.toList()
                // Example: Pair(4, 2) sorts to start 2 and end 4, giving 12:00 to 15:00 and a
                // count of 3.
                val (start, end) = hourList.sorted()
                // 获取日期信息
                val dateList = rootView.findViewById<CustomWeekView>(R.id.week_view)!!.dateList
                // index must be a valid position in dateList, or get throws.
                val date = dateList.get(index)


                if (afterAdapter) {
                    if (Locale.getDefault().language == "") {
                        result.add(
                            "${date.getYear()}" + "" +
                            "${date.getMonthValue()}" + "" +
                            "${date.getDayOfMonth()}" + "" +
                            "${start + 10}:00 ${getString(R.string.to)} ${end + 11}:00"
                        )

                    } else {
                        // Month and day are not zero padded here, so month 3 and day 7 print as
                        // -3-7.
                        result.add(
                            "${date.getYear()}-" +
                            "${date.getMonthValue()}-" +
                            "${date.getDayOfMonth()} " +
                            "${start + 10}:00 ${getString(R.string.to)} ${end + 11}:00"
                        )
                    }
                } else {

                    // %02d pads month and day to two digits, so month 3 and day 7 become -03-07;
                    // the hour is not padded.
                    result.add("${date.getYear()}-" +
                            "${String.format("%02d",date.getMonthValue())}-" +
                            "${
                                String.format("%02d",date.getDayOfMonth())}" +
                            " ${(start + 10)}:00:00")

                    result.add("${date.getYear()}-" +
                            "${String.format("%02d",date.getMonthValue())}-" +
                            "${
                                String.format("%02d",date.getDayOfMonth())}" +
                            " ${(end + 11)}:00:00")

                    // The count includes both ends: start 2 and end 4 give 3.
                    result.add("${end-start+1}")

                }
            }
            return result
        }


    }
    override fun observeViewModel() {
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and is
        // not doubled if the view is recreated.
        viewModel.dayLiveData.observe(viewLifecycleOwner, ReserveObserver(this))
    }
}
