/*
 * Shows the member's saved items as tabbed pages and lets the user toggle an edit mode for them.
 * The edit button flips a shared boolean flag between false and true and swaps its own label
 * between the edit and cancel strings. The activity observes that flag and hands changes to a
 * DispatchCallback. The pager is wired to the tab strip first, so an optional "key" extra in the
 * launching intent can then pick the starting tab.
 */
package com.tortevan.official.view.member.myCollection

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.tortevan.official.R
import factory.ViewModelFactory
import base.BaseActivity
import app.dispatch.DispatchCallback
import extensions.setOnClick
import extensions.setStatusBarColor
import adapter.MyCollectionPagerAdapter
import app.flags.FlagViewModel

/**
 * 我的收藏Activity
 */
class MyCollectionActivity : BaseActivity() {
    companion object {
        const val DEFAULT_TAB = 0
    }

    /**
     * Holds the edit-mode flag. It is assigned in onCreate, so it must not be read before that
     * point.
     */
    lateinit var removeVM: FlagViewModel

    /**
     * 初始化創建函數
     *
     * @param savedInstanceState - 上次紀錄狀態
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collection)

        setStatusBarColor(this, getColor(R.color.colorFFFFFF))
        removeVM = ViewModelProvider(this, ViewModelFactory { FlagViewModel() }).get(FlagViewModel::class.java)
        // Sets the flag to an explicit false so the first tap enters edit mode. Left null, the
        // check below would fail and the first tap would only set it to false again.
        removeVM.flag.value = false

        findViewById<ImageView>(R.id.imgv_back)
                .setOnClick { finish() }
        findViewById<TextView>(R.id.btn_edit_my_collection)
                .setOnClick {
                    // Anything other than false, including null, takes the else branch and leaves
                    // edit mode.
                    if (removeVM.flag.value == false) {
                        removeVM.flag.value = true
                        findViewById<TextView>(R.id.btn_edit_my_collection)
                                .text = resources.getString(R.string.cancel)
                    } else {
                        removeVM.flag.value = false
                        findViewById<TextView>(R.id.btn_edit_my_collection)
                                .text = resources.getString(R.string.edit)
                    }
                }
        // The activity is passed as the lifecycle owner, so the callback follows the activity's
        // lifecycle.
        removeVM.flag.observe(this, DispatchCallback(this))

        val pagerAdapter = MyCollectionPagerAdapter(supportFragmentManager, 2, this, 2)
        val myCollectionViewPager = findViewById<ViewPager>(R.id.vp_my_collection)
        myCollectionViewPager.adapter = pagerAdapter
        // Tabs are built from the adapter's pages, so this must run after the adapter is set.
        // Otherwise there would be no tabs for getTabAt to select.
        findViewById<TabLayout>(R.id.tablayout_my_collection).setupWithViewPager(myCollectionViewPager)
        // Maps "article" to tab 0, "activity" to tab 1 and "video" to tab 2. A missing or other
        // key leaves the pager's default tab. If the tab index does not exist, getTabAt gives null
        // and nothing is selected.
        when (intent.extras?.getString("key")) {
            "activity" -> findViewById<TabLayout>(R.id.tablayout_my_collection).getTabAt(1)?.select()
            "article" -> findViewById<TabLayout>(R.id.tablayout_my_collection).getTabAt(0)?.select()
            "video" -> findViewById<TabLayout>(R.id.tablayout_my_collection).getTabAt(2)?.select()
        }
    }
}
