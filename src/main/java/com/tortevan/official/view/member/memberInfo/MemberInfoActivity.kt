/*
 * Shows a member-info screen with two ViewPager pages under a TabLayout, plus a back button that
 * finishes the activity. createViewModel builds a new MemberCenterViewModel through the
 * MemberViewModelFactory object on every call and starts loading member info on it. The activity's
 * own onActivityResult only forwards to super.
 */
package com.tortevan.official.view.member.memberInfo

import adapter.MyCollectionPagerAdapter
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.viewpager.widget.ViewPager
import base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.tortevan.official.R
import extensions.setOnClick as setClickListener
import extensions.setStatusBarColor

class MemberInfoActivity : BaseActivity(){
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Shared with EditPwdFragment, which hides the old-password row for an account without one.
     */
    override fun createViewModel(): ViewModel =
        MemberViewModelFactory().also { it.repository.loadMemberInfo() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_info)
        setStatusBarColor(getColor(R.color.colorFFFFFF))


        val adapter = MyCollectionPagerAdapter(supportFragmentManager, 2, this, 0)
        val tabLayout = findViewById<TabLayout>(R.id.tablayout)
        val viewPager = findViewById<ViewPager>(R.id.vp_member_info)
        viewPager.adapter = adapter
        // The TabLayout takes its tabs from the pager adapter's pages.
        tabLayout.setupWithViewPager(viewPager)

        findViewById<ImageView>(R.id.imgv_back).setClickListener {
            finish()
        }
    }
}
