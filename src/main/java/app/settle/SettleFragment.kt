/*
 * Shows a booking summary: the item chosen in the activity-scoped ReservationViewModel, the points
 * held, and the periods, hours and cost passed in the arguments. onCreateView must set rootView
 * first. onActivityCreated then wires the buttons and runs initViewModel to fill vm and
 * selectedItem, and only after that reads them, so calling initViewModel later would hit an
 * uninitialized vm. Submit and recharge clicks go to action objects built with this fragment. A
 * successful result from vm opens a dialog that finishes the host activity, and a failure shows a
 * toast.
 */
package app.settle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.DeviceOrSeatItem
import com.tortevan.official.network.api.dataModel.ReservationData
import app.common.DialogUtils
import base.BaseActivity
import base.BaseFragment
import extensions.setOnClick
import reservation.data.ReservationViewModel
import rent.viewmodel.RechargeStatusViewModel

class SettleFragment : BaseFragment() {

    lateinit var rootView: View
    lateinit var vm: ReservationViewModel
    var selectedItem: DeviceOrSeatItem? = null
    var totalCost: Int = 0
    val reservations: MutableList<ReservationData> = mutableListOf()
    val requestCode: Int = 9
    // 宿主 Activity 提供的 ViewModel，类型不符时为 null
    val rechargeStatusViewModel: RechargeStatusViewModel? by lazy {
        (activity as? BaseActivity)?.findViewModel() as? RechargeStatusViewModel
    }
    override fun initViewModel() {
        // 初始化 ViewModel
        vm = ViewModelProvider(requireActivity()).get(ReservationViewModel::class.java)

        // 获取共享数据（选中的设备）
        selectedItem = vm.selectedItemLiveData.value

        // 监听 ViewModel 中的结果
        vm.resultLiveData.observe(viewLifecycleOwner, Observer { result ->
            if (result?.isSuccess == true) {
                // A booked reservation ends the booking flow once the message is closed.
                DialogUtils.showDialog(requireContext(), getString(R.string.send_successfully), FinishHostActivityAction(this))
            } else {
                Toast.makeText(this.context, "失败", Toast.LENGTH_SHORT).show()
            }
        })
        vm.hoursLiveData.observe(viewLifecycleOwner, Observer { hours ->
        })
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 设置点击事件
        setupClickListeners()
        initViewModel()
        selectedItem?.let { item ->
            Glide.with(requireContext()).load(item.image).into(rootView.findViewById<ImageView>(R.id.imgv_img))
            rootView.findViewById<TextView>(R.id.tv_title).text = item.name
            rootView.findViewById<TextView>(R.id.tv_content).text = item.description
            rootView.findViewById<TextView>(R.id.tv_price).text = item.point.toString() + "/" + item.unit
        }

        // Also read only once and defaulting to 0, so a value of 12 shows as "<label>: 12P".
        rootView.findViewById<TextView>(R.id.tv_point).text = getString(R.string.point_held) + ": " + (vm.hoursLiveData.value ?: 0) + "P"

        // The list is cleared before it is refilled so that running onActivityCreated again does
        // not stack duplicate entries.
        arguments?.let {
            // 解析点击数据
            reservations.clear()
            val clickInfo = it.getStringArrayList("reqString")
            // Each run of three strings becomes one ReservationData: the first two are used as
            // given, and the third is parsed as a count and multiplied by the item's point, with
            // unparsable text or no item giving 0. For example, ["a","b","2"] at 50 points yields
            // cost 100. A missing list leaves reservations empty.
            reservations.addAll(clickInfo?.chunked(3)?.map { items ->
                ReservationData(items.first(), items[1], (items.last().toIntOrNull() ?: 0) * (selectedItem?.point ?: 0))
            } ?: emptyList())
            // Bundle.getInt returns 0 when the key is absent.
            val totalHours = it.getInt("totalHours")
            // 更新 UI
            rootView.findViewById<TextView>(R.id.tv_total_hours).text = "${totalHours}hr"
            rootView.findViewById<TextView>(R.id.tv_period).text = it.getString("showString")
            // For example, 3 hours at 50 points gives totalCost 150, shown as "<label>: 150P".
            // With no selected item the method returns here, and the total-cost text is left
            // unchanged.
            selectedItem?.point?.let { point -> totalCost = totalHours * point } ?: return
            rootView.findViewById<TextView>(R.id.tv_total_cost).text = getString(R.string.total_amount)+": $totalCost" +"P"
        }
    }

    /**
     * Results of started activities are ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        return
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_settle, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The back icon finishes the activity outright, while Previous goes through normal back
     * handling; submit and recharge are handed to action objects, and submit also receives its own
     * button.
     */
    override fun setupClickListeners() {
        // Set click listeners
        rootView.findViewById<ImageView>(R.id.imgv_back).setOnClick {
            requireActivity().finish()
        }
        rootView.findViewById<TextView>(R.id.btn_previous).setOnClick {
            requireActivity().onBackPressed()
        }
        rootView.findViewById<TextView>(R.id.btn_submit)!!.setOnClick(SubmitReservationAction(this, rootView.findViewById(R.id.btn_submit)!!))
        rootView.findViewById<TextView>(R.id.tv_recharge)!!.setOnClick(OpenRechargeAction(this))
    }
}
