/*
 * Hosts the seat list screen. It wires SeatAdapter and its tap handler to the RecyclerView, then
 * starts the seat-list load through ReservationViewModel and observes the result with
 * ReserveObserver. seatResponse is lateinit and is read by SeatDetailDialogHandler when a seat is
 * tapped.
 */
package com.tortevan.official.view.reservation.seat

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseActivity
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.SeatResponse
import kotlinx.android.synthetic.main.activity_seat_reserve.*
import app.recharge.ReserveObserver
import reservation.data.ReservationViewModel
import calrenia.SeatAdapter
import calrenia.SeatDetailDialogHandler
import extensions.setOnClick
import extensions.setStatusBarColor
import factory.ViewModelFactory

class SeatReserveActivity : BaseActivity() {
    lateinit var seatResponse: SeatResponse
    companion object {
        const val NO_POINT = 0
    }
    val seatAdapter = SeatAdapter(this)
    /**
     * Lazy, so ViewModelProvider is first used inside onCreate, after the activity is attached.
     */
    val viewModelLazy = lazy {
        ViewModelProvider(this, ViewModelFactory(SeatViewModelFactory))
            .get(ReservationViewModel::class.java)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seat_reserve)
        setStatusBarColor(
            context = this,
            colorId = getColor(R.color.colorFFFFFF)
        )
        rv_seat_reserve.layoutManager = LinearLayoutManager(this)
        rv_seat_reserve.adapter = seatAdapter
        seatAdapter.listener = SeatDetailDialogHandler(this)

        imgv_back_seat_reserve.setOnClick { finish() }

        // The load is started before observing, and the observer still receives the latest value
        // when it is attached.
        viewModelLazy.value.repository.loadSeatList()
        // The observer is bound to this activity's lifecycle, so updates stop after the activity
        // is destroyed.
        viewModelLazy.value.seatLiveData.observe(this, ReserveObserver(this))
    }
}
