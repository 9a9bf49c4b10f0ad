/*
 * Shows one registered activity and lets the member cancel the registration or toggle a collect
 * mark on it. A MemberCenterViewModel handles loading the detail and cancelling, and a
 * HomeViewModel sends the collect calls. onCreate sets up the click handlers and observers first,
 * then reads type and id from the intent extras to start the detail load. The collect state lives
 * in two places, the icon's activated flag and the collected field, and the click handler updates
 * both together.
 */
package com.tortevan.official.view.member.myActivities

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.locale.ResponseErrorCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import app.member.myactivities.MyActivityObserver
import factory.ViewModelFactory
import home.data.HomeViewModel
import membercenter.MemberCenterViewModel
import com.tortevan.official.R
import extensions.setOnClick
import extensions.setStatusBarColor

class MyActivitiesDetailActivity : BaseActivity() {
    @JvmField var collected = false
    val activityViewModel: MemberCenterViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(DetailViewModelInitializer)
        )[MemberCenterViewModel::class.java]
    }
    val detailViewModel: HomeViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(CollectViewModelInitializer)
        )[HomeViewModel::class.java]
    }

    /**
     * type and itemId stay -1 when the intent carries no extras, and cancel and collect still send
     * those values.
     */
    @JvmField var type = -1
    private var itemId = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_activities_detail)
        setStatusBarColor(ContextCompat.getColor(this, R.color.colorFFFFFF))

        findViewById<ImageView>(R.id.imgv_collect).setOnClick {
            findViewById<ImageView>(R.id.imgv_collect).setActivated(
                !findViewById<ImageView>(R.id.imgv_collect).isActivated
            )
        }
        findViewById<ImageView>(R.id.imgv_back).setOnClick { finish() }
        findViewById<TextView>(R.id.btn_cancel).setOnClick {
            activityViewModel.repository.cancelActivity(
                type,
                itemId
            )
        }
        findViewById<ImageView>(R.id.imgv_collect).setOnClick {
            // Maps type to a category name, so type 2 sends "course". Any value outside 1 to 4,
            // including the default -1, sends an empty string.
            val category = when (type) {
                1 -> "lecture"
                2 -> "course"
                3 -> "exhibition"
                4 -> "matchmaking"
                else -> ""
            }
            // When the icon is not activated, the item is not yet collected. A tap then sends
            // collect(true, …) and marks the icon straight away, without waiting for
            // collectResult.
            if (!findViewById<ImageView>(R.id.imgv_collect).isActivated) {
                detailViewModel.collect(
                    true,
                    itemId,
                    category
                )
                findViewById<ImageView>(R.id.imgv_collect).setActivated(true)

                collected = true
            } else {
                detailViewModel.collect(
                    false,
                    itemId,
                    category
                )
                findViewById<ImageView>(R.id.imgv_collect).setActivated(false)
                collected = false

            }
        }
        detailViewModel.collectResult.observe(
            this,
            MyActivityObserver(this, 0)
        )
        // A cancelled registration closes the screen, and the list reloads as it shows again. A
        // failure shows the server's message.
        activityViewModel.result.observe(this) {
            if (it?.isSuccess == true && it.type == "cancelActivity") finish()
            else if (it?.isSuccess == false) Toast.makeText(this, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show()
        }
        activityViewModel.myActivityDetail.observe(
            this,
            MyActivityObserver(this, 1)
        )
        // getInt returns 0 for a missing key, so extras without "id" load the detail with itemId
        // 0. When the intent has no extras at all, no detail load happens.
        intent?.extras?.let {
            type = it.getInt("type")
            itemId = it.getInt("id")
            activityViewModel.repository.loadMyActivityDetail(
                type,
                itemId
            )

        }

        // The home data is fetched on every onCreate, whether or not extras were present.
        detailViewModel.repository.fetchHomeData()
    }


    companion object {
        const val DEFAULT_TYPE = 0

    }
}
