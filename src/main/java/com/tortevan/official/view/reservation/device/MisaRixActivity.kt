/*
 * Lists reservable devices. onCreate attaches MisaRixAdapter to the RecyclerView, sends item
 * clicks to ReserveDialogListener, asks the repository to load the device list and observes
 * deviceLiveData with ReserveObserver.
 */
package com.tortevan.official.view.reservation.device

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.recharge.ReserveObserver
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.DeviceResponse
import misarix.MisaRixAdapter
import misarix.ReserveDialogListener
import factory.ViewModelFactory
import base.BaseActivity
import androidx.lifecycle.ViewModelProvider
import extensions.setOnClick
import extensions.setStatusBarColor
import kotlinx.android.synthetic.main.activity_device_reserve.*
import reservation.data.ReservationViewModel

class MisaRixActivity : BaseActivity() {
    /**
     * Not assigned in this class, and reading it before something sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deviceResponse: DeviceResponse
    /**
     * Constructed with the activity while the object is being built, before onCreate has set the
     * layout.
     */
    val adapter = MisaRixAdapter(this)
    val viewModel: ReservationViewModel by lazy {
        ViewModelProvider(
            this, ViewModelFactory(MisaRixViewModelInitializer)
        ).get(ReservationViewModel::class.java)
    }

    //region onCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_reserve)

        setStatusBarColor(getColor(R.color.colorFFFFFF))

        imgv_back_device_reserve.setOnClick {
            finish()
        }
        rv_device_reserve.layoutManager = LinearLayoutManager(this)
        rv_device_reserve.adapter = adapter
        adapter.itemListener = ReserveDialogListener(this)
        // The load starts before the observer is added. LiveData hands its latest value to a newly
        // active observer, so a result posted in between still arrives.
        viewModel.repository.loadDeviceList()

        viewModel.deviceLiveData.observe(this, ReserveObserver(this))
    }

    //endregion
    //region companion object
    companion object {
        const val DEFAULT_CODE = 0
    }
    //endregion
}
