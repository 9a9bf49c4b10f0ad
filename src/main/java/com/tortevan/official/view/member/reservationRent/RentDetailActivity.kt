/*
 * Shows the detail screen for one rental. onCreate reads the "id" extra, asks the view model's
 * repository to load that rental, and observes the result and rentDetail streams through
 * RentDetailObserver instances tagged 0 and 1. The back and cancel buttons are bound to action
 * objects that receive this activity, and setStatusBanner is public so that outside code can
 * restyle the status label.
 */
package com.tortevan.official.view.member.reservationRent

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import com.tortevan.official.R
import extensions.setOnClick as setClickListener
import extensions.setStatusBarColor
import kotlin.properties.Delegates
import kotlinx.android.synthetic.main.activity_rent_detail.*
import membercenter.MemberCenterViewModel
import rent.ui.FinishRentDetailAction
import rent.RentDetailObserver
import rent.ui.ShowCancelDialogAction
import factory.ViewModelFactory

class RentDetailActivity : BaseActivity() {

    /**
     * Reading id before it is assigned throws IllegalStateException, and onCreate assigns it only
     * when the intent carries extras.
     */
    var id: Int by Delegates.notNull()

    /**
     * Built on first access from the shared factory through ViewModelFactory; the default provider
     * is used only if that instance is null.
     */
    val viewModel: MemberCenterViewModel by lazy {
        RentDetailViewModelFactory.instance?.let {
            ViewModelProvider(this, ViewModelFactory(it)).get(MemberCenterViewModel::class.java)
        } ?: ViewModelProvider(this).get(MemberCenterViewModel::class.java)
    }

    fun setStatusBanner(status: String, textColor: Int, background: Int, expired: Boolean){
        tv_status_rent_detail.text = status
        tv_status_rent_detail.setTextColor(textColor)
        tv_status_rent_detail.setBackgroundColor(background)
        // The cancel group is shown only when expired is true; otherwise it is GONE and takes no
        // layout space.
        if(expired) vg_cancel_rent_detail.visibility = View.VISIBLE
        else vg_cancel_rent_detail.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rent_detail)
        setStatusBarColor(this, getColor(R.color.colorFFFFFF))
        intent?.apply {
            extras?.apply {
                id = getInt("id")
                // If "id" is missing from the extras, getInt returns 0, so the load still runs
                // with 0.
                viewModel.repository.loadRentDetail(id)
            }
        }
        imgv_back_rent_detail.setClickListener(FinishRentDetailAction(this))
        btn_cancel_rent_detail.setClickListener(ShowCancelDialogAction(this))
        viewModel.result.observe(this,
            RentDetailObserver(this, 0)
        )
        viewModel.rentDetail.observe(this,
            RentDetailObserver(this, 1)
        )
    }
}
