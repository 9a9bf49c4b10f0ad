/*
 * Shows one space reservation, chosen by the id in the launching intent, and lets the member
 * cancel it. onCreate reads the id, asks the repository to load that reservation, wires the back
 * and cancel clicks, and attaches two SpaceDetailObserver instances, one on spaceDetail and one on
 * result. showStatus maps a status code to a badge label and colours through setStatusBadge.
 */
package com.tortevan.official.view.member.reservationSpace

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import com.tortevan.official.R
import extensions.setOnClick
import extensions.setStatusBarColor
import factory.ViewModelFactory
import kotlinx.android.synthetic.main.activity_space_detail.*
import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel
import space.cancel.CheckToCancelSheet
import space.cancel.SpaceDetailBackListener
import space.cancel.SpaceDetailObserver
import kotlin.properties.Delegates

class SpaceDetailActivity : BaseActivity() {
    /**
     * Reading this before it is assigned throws IllegalStateException, so the intent must carry
     * extras before a cancel reads it.
     */
    var id by Delegates.notNull<Int>()

    val viewModel: MemberCenterViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory { MemberCenterViewModel(MemberCenterRepositoryImpl()) })
            .get(MemberCenterViewModel::class.java)
    }

    /*---region lifecycle---*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_space_detail)
        setStatusBarColor(this, getColor(R.color.colorFFFFFF))

        // With no extras the id stays unassigned and no detail is requested; if the extras lack
        // the id key, Bundle.getInt returns 0 and id 0 is loaded.
        intent?.extras?.apply {
            id = this.getInt("id")
            viewModel.repository.loadSpaceDetail(id)
        }

        imgv_back_space_detail.setOnClick(SpaceDetailBackListener(this))
        btn_cancel_space_detail.setOnClick(CheckToCancelSheet(this))
        // Both observers share one class and differ only in the second argument.
        viewModel.spaceDetail.observe(this, SpaceDetailObserver(this, 0))
        viewModel.result.observe(this, SpaceDetailObserver(this, 1))
    }
    /*endregion*/

    /*---region private methods---*/
    fun showStatus(status: Int) {
        // Status codes as the list filters them (0 applied, 1 review, 2 passed, 3 not passed);
        // values outside 0–3 leave the badge as laid out.
        when (status) {
            1 -> {
                setStatusBadge(getString(R.string.review), getColor(R.color.colorFFFFFF), getColor(R.color.color64C1BE))
            }

            3 -> {
                setStatusBadge(getString(R.string.not_passed), getColor(R.color.colorc6c6c6), getColor(R.color.colorf4f4f4))
            }
            2 -> {
                setStatusBadge(getString(R.string.passed), getColor(R.color.colorFFFFFF), getColor(R.color.colorf9c158))
            }
            0 -> {
                setStatusBadge(getString(R.string.applied), getColor(R.color.colorFFFFFF), getColor(R.color.colorc6c6c6))
            }
        }
    }

    /**
     * textColor and bgColor are resolved colour values, not resource ids, because showStatus
     * passes getColor results.
     */
    fun setStatusBadge(text: String, textColor: Int, bgColor: Int) {
        tv_status_space_detail.text = text
        tv_status_space_detail.setTextColor(textColor)
        tv_status_space_detail.setBackgroundColor(bgColor)
    }
    /*endregion*/
}
