/*
 * Main screen with a bottom navigation bar that swaps four fragments into one container. It also
 * routes a "destination" extra from incoming intents to another screen. onCreate starts a
 * recharge-status request and sets the listener before selecting the first tab, so the home
 * fragment is shown. On a fresh start it passes the launch intent to onNewIntent, where later
 * intents also arrive.
 */
package com.tortevan.official.view

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import base.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tortevan.official.R
import com.tortevan.official.view.member.reservationAdvisory.ReservationAdvisoryActivity
import com.tortevan.official.view.member.reservationRent.ReservationRentActivity
import home.HomeFragment
import kotlinx.android.synthetic.main.activity_main.*
import app.memberpage.MemberFragment
import other.links.OtherFragment
import app.reservation.ReservationFragment
import rent.viewmodel.RechargeStatusViewModel

class MainActivity : BaseActivity() {
    /**
     * Each fragment is created once per activity and reused on every tab switch, so replace shows
     * the same instance again.
     */
    private val homeFragment = HomeFragment()
    private val reservationFragment = ReservationFragment()
    private val memberFragment = MemberFragment()
    private val settingFragment = OtherFragment()

    /**
     * This is null when findViewModel returns a type other than RechargeStatusViewModel, and then
     * no status request is made.
     */
    private val settingViewModel: RechargeStatusViewModel? by lazy {
        findViewModel() as? RechargeStatusViewModel
    }

    override fun createViewModel(): ViewModel {
        return RechargeStatusViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        settingViewModel?.also { viewModel ->
            println("********* BaseSettingVM getRechargeStatus")
            viewModel.getRechargeStatus()
        }


        nvgationview.setOnNavigationItemSelectedListener(navItemListener)
        // This is skipped after recreation, so the restored fragment stays and the launch intent's
        // destination is not opened again.
        if (savedInstanceState == null) {
            nvgationview.selectedItemId = R.id.f1
            // A tapped notification starts a new MainActivity, so its page is opened here too.
            onNewIntent(intent)
        }
    }

    private val navItemListener = BottomNavigationView.OnNavigationItemSelectedListener {

        when (it.itemId) {
            R.id.f1 -> {
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.container_activity_main, homeFragment)
                    commit()
                }
            }
            R.id.f2 -> {
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.container_activity_main, reservationFragment)
                    commit()
                }
            }
            R.id.f3 -> {
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.container_activity_main, memberFragment)
                    commit()
                }
            }
            R.id.f4 -> {
                supportFragmentManager.beginTransaction().apply {
                    replace(R.id.container_activity_main, settingFragment)
                    commit()
                }
            }
        }

        // Returning true marks the tapped item as selected for any id, including ids not matched
        // above.
        true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)


        intent?.extras?.also { bundle ->
            val toPage = bundle.getString("destination")

            // Some destination values start the reservation screens. Any other non-null value is
            // treated as a URL and opened in WebViewActivity. A missing destination opens nothing.
            when (toPage) {

                "" -> startActivity(
                    Intent(
                        this@MainActivity,
                        ReservationRentActivity::class.java
                    )
                )

                "" -> startActivity(
                    Intent(
                        this@MainActivity,
                        ReservationAdvisoryActivity::class.java
                    )
                )

                else -> if (toPage != null) {
                    startActivity(
                        Intent(
                            this,
                            WebViewActivity::class.java
                        ).putExtra("Url", toPage)
                    )
                }

            }
        }

    }

}
