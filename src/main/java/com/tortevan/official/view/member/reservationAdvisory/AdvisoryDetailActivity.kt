/*
 * Shows one advisory record. On creation it reads the record id from the launching intent, asks
 * the view model's repository to load that record, and wires the back and cancel buttons to action
 * objects. Two observers of the same type then receive the detail and result streams. setStatus
 * and setTitleTexts are public helpers that fill the status badge and both title views.
 */
package com.tortevan.official.view.member.reservationAdvisory

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.advisory.AdvisoryDetailObserver
import app.advisory.FinishActivityAction
import app.advisory.ShowCancelDialogAction
import app.property.NotNullDelegate
import base.BaseActivity
import com.tortevan.official.R
import extensions.setOnClick as setClickListener
import extensions.setStatusBarColor
import kotlinx.android.synthetic.main.activity_advisory_detail.*
import membercenter.MemberCenterViewModel
import factory.ViewModelFactory

class AdvisoryDetailActivity : BaseActivity() {
    /**
     * Built on first access. With a creator, ViewModelProvider goes through ViewModelFactory so
     * the view model gets its repository; otherwise the default provider constructs it.
     */
    val viewModel by lazy {
        val creator: (() -> MemberCenterViewModel)? = AdvisoryDetailViewModelFactory.instance
        if (creator == null) {
            ViewModelProvider(this).get(MemberCenterViewModel::class.java)
        } else {
            ViewModelProvider(this, ViewModelFactory(creator)).get(MemberCenterViewModel::class.java)
        }
    }
    var id: Int by NotNullDelegate()

    fun setStatus(status: String, textColor: Int, backgroundColor: Int) {
        tv_status_advisory_detail.text = status
        tv_status_advisory_detail.setTextColor(textColor)
        tv_status_advisory_detail.setBackgroundColor(backgroundColor)
    }

    fun setTitleTexts(title: String) {
        tv_title_top_advisory_detail.text = title
        tv_title_advisory_detail.text = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advisory_detail)

        setStatusBarColor(this, getColor(R.color.colorFFFFFF))

        // With no extras, nothing is loaded and id is never assigned. A missing "id" key gives 0
        // from Bundle.getInt.
        intent?.extras?.run {
            id = getInt("id")
            viewModel.repository.loadAdvisoryDetail(id)
        }

        setClickListener(imgv_back_advisory_detail, FinishActivityAction(this))
        setClickListener(btn_cancel_advisory_detail, ShowCancelDialogAction(this))

        viewModel.run {
            // The two observers differ only by their integer argument: 0 for the detail stream and
            // 1 for the result stream.
            advisoryDetail.observe(this@AdvisoryDetailActivity, AdvisoryDetailObserver(this@AdvisoryDetailActivity, 0))
            result.observe(this@AdvisoryDetailActivity, AdvisoryDetailObserver(this@AdvisoryDetailActivity, 1))
        }
    }
}
