/*
 * Shows the member's level, the membership period, the condition for the next level and a grouped
 * list of level details. onCreate starts two loads, one on each view model, and attaches a
 * MyLevelObserver to each result. The same observer type is used for both: 0 marks the myLevel
 * stream and 1 marks the memberData stream. The two public update methods rewrite the header text
 * and the point items in the list. The apply button reads the latest memberData value when tapped.
 */
package com.tortevan.official.view.member.myLevel

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.tortevan.official.R
import com.tortevan.official.fakeData.MyLevelPageData
import com.tortevan.official.network.api.dataModel.LevelData
import com.tortevan.official.view.WebViewActivity
import factory.ViewModelFactory
import base.BaseActivity
import extensions.setOnClick
import extensions.setStatusBarColor
import app.dordatra.GroupClickListener
import app.dordatra.MyLevelAdapter
import app.dordatra.MyLevelObserver
import home.data.HomeDataRepository
import home.data.HomeViewModel
import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel

/**
 * 會員等級Activity
 */
class MyLevelActivity : BaseActivity() {

    companion object {
        const val DEFAULT_TAB = 0
    }

    /**
     * Built when the activity object is created. It gets its groups only in onCreate.
     */
    val groupAdapter = MyLevelAdapter(this)
    /**
     * Created lazily on first access, which happens in onCreate, so the activity is already
     * attached to its ViewModelProvider.
     */
    private val memberViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory { MemberCenterViewModel(MemberCenterRepositoryImpl()) })
                .get(MemberCenterViewModel::class.java)
    }
    val levelViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory { HomeViewModel(HomeDataRepository()) })
                .get(HomeViewModel::class.java)
    }
    lateinit var myLevelData: MyLevelPageData

    /**
     * The caller must pass at least four items, or the fixed indexes 2 and 3 throw. For example,
     * point_back_use 100 and point_back_back 1 give "100" + dollar + " = 1" + dot. A point_gift of
     * 0 gives an empty subtitle.
     */
    fun updatePointItems(items: List<MyLevelPageData.MyLevelChild>, data: LevelData) {
        items[2].subTitle = "${data.point_back_use}${getString(R.string.dollar)} = ${data.point_back_back}${getString(R.string.dot)}"
        items[3].subTitle = if (data.point_gift == 0) "" else "${data.point_gift}${getString(R.string.dot)}"
    }

    @SuppressLint("SetTextI18n")
    fun updateMemberInfo(levelName: String?, levelRange: String?, needUpgrade: Int?) {
        findViewById<TextView>(R.id.tv_member_type).text = levelName
        findViewById<TextView>(R.id.tv_member_period).text = "${getString(R.string.membership_period)} : $levelRange"
        // levelName is matched against localized strings. A name that matches none of them,
        // including null, leaves the renew text and its visibility as they were.
        when {
            levelName == getString(R.string.normal_member) -> {
                findViewById<TextView>(R.id.tv_renew_condition).text = "${getString(R.string.spend_more)} $needUpgrade${getString(R.string.dollar)} ${getString(R.string.upgrade_to_loyal)}"
                findViewById<TextView>(R.id.tv_renew_condition).visibility = View.VISIBLE
            }
            levelName == getString(R.string.loyal_member) || levelName == getString(R.string.pre_comicists) ->
                findViewById<TextView>(R.id.tv_renew_condition).visibility = View.GONE
            levelName == getString(R.string.comicists) -> {
                findViewById<TextView>(R.id.tv_renew_condition).text = getString(R.string.level_description_08)
                findViewById<TextView>(R.id.tv_renew_condition).visibility = View.VISIBLE
            }
        }
    }

    /**
     * 初始化創建函數
     *
     * @param savedInstanceState - 上次紀錄狀態
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_level)

        setStatusBarColor(this, getColor(R.color.colorFFFFFF))

        myLevelData = MyLevelPageData(this)
        // The loads start before the observers below are attached. The results are read later
        // through the observed data.
        levelViewModel.repository.fetchMemberData()
        memberViewModel.repository.getMyLevel()

        memberViewModel.myLevel.observe(this, MyLevelObserver(this, 0))
        levelViewModel.memberData.observe(this, MyLevelObserver(this, 1))

        groupAdapter.groups = myLevelData.levelGroups
        groupAdapter.notifyDataSetChanged()
        findViewById<ExpandableListView>(R.id.explv_my_level).setAdapter(groupAdapter)
        findViewById<ExpandableListView>(R.id.explv_my_level).setOnGroupClickListener(GroupClickListener(this))

        findViewById<ImageView>(R.id.imgv_back).setOnClick { finish() }
        // The tap does nothing until memberData has a value whose comicists_apply_url is not null.
        // When it does, that URL is passed to WebViewActivity under the "Url" extra.
        findViewById<TextView>(R.id.btn_apply).setOnClick {
            levelViewModel.memberData.value?.data?.comicists_apply_url?.let { applyUrl ->
                startActivity(Intent(this, WebViewActivity::class.java).apply { putExtra("Url", applyUrl) })
            }
        }
    }
}
