/*
 * Runs the advisory reservation form. onCreate inflates the layout, gives each button, picker
 * field and the root view its own listener object built with this activity, and observes the view
 * model's result with ReserveObserver. The public fields below hold the form's choices and text.
 * Nothing in this class writes them, but every listener object receives the activity and so can
 * reach them.
 */
package com.tortevan.official.view.reservation.advisory

import advisory.FinishReservePage
import advisory.SetupTitleTransition
import advisory.SelectRelatedWorkerType
import advisory.SelectOtherType
import advisory.SelectOnSiteMode
import advisory.SelectOnlineMode
import advisory.SelectCreatorType
import advisory.ShowCategoryPicker
import advisory.ShowTimePicker
import advisory.ShowDateTimePicker
import advisory.SubmitAdvisoryAction
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.recharge.ReserveObserver
import com.tortevan.official.R
import factory.ViewModelFactory
import base.BaseActivity
import extensions.setOnClick
import extensions.setStatusBarColor
import kotlinx.android.synthetic.main.activity_advisory_reserve.*
import reservation.data.ReservationViewModel

class AdvisoryReserveActivity : BaseActivity() {
    /**
     * Built on first access through a factory that wraps AdvisoryReserveViewModelInitializer.
     * ViewModelProvider keeps one instance per activity scope, so a recreated activity gets the
     * same view model back.
     */
    val viewModel: ReservationViewModel by lazy {
        ViewModelProvider(
            this, ViewModelFactory(AdvisoryReserveViewModelInitializer)
        ).get(ReservationViewModel::class.java)
    }

    /**
     * The three numeric choices start at 0, the same value as DEFAULT_CODE.
     */
    var userType: Int = 0
    var way: Int = 0
    var advisoryType: Int = 0
    var name: String = ""
    var email: String = ""
    var content: String = ""
    var period: String = ""
    var weekday: String = ""

    //region onCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view references used below resolve against this layout, so it must be set
        // first.
        setContentView(R.layout.activity_advisory_reserve)

        setStatusBarColor(getColor(R.color.colorFFFFFF))

        imgv_back_advisory_reserve.setOnClick(FinishReservePage(this))
        et_advisory_item.setOnEditxtClickListener(ShowCategoryPicker(this))
        et_advisory_date.setOnEditxtClickListener(ShowTimePicker(this))
        et_advisory_period.setOnEditxtClickListener(ShowDateTimePicker(this))
        btn_creator.setOnClick(SelectCreatorType(this))
        btn_related_worker.setOnClick(SelectRelatedWorkerType(this))
        btn_other.setOnClick(SelectOtherType(this))
        btn_on_site.setOnClick(SelectOnSiteMode(this))
        btn_on_line.setOnClick(SelectOnlineMode(this))
        btn_send_request.setOnClick(SubmitAdvisoryAction(this))
        rootview_advisory_reserve.setOnClick(SetupTitleTransition(this))
        et_advisory_item.disableEtFocus()
        et_advisory_date.disableEtFocus()
        et_advisory_period.disableEtFocus()

        // Bound to this activity's lifecycle, so ReserveObserver gets results only while the
        // screen is started and is removed on destroy.
        viewModel.resultLiveData.observe(this, ReserveObserver(this))
    }

    //endregion
    //region companion object
    companion object {
        const val DEFAULT_CODE = 0
    }
    //endregion
}
