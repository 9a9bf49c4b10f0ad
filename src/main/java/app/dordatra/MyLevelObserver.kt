package app.dordatra

import androidx.lifecycle.Observer
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.MemberDataResponse
import com.tortevan.official.network.api.dataModel.MyLevelResponse
import com.tortevan.official.view.member.myLevel.MyLevelActivity

/**
 * Observes MyLevelActivity's data: kind 0 the level rules (MyLevelResponse), which fill each
 * level's point rows; kind 1 the member's data (MemberDataResponse), whose membership gives the
 * level (id 1 to 4, normal to comicists), its period and the amount still to spend.
 */
class MyLevelObserver(private val activity: MyLevelActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (kind == 0) {
            val level = (value as MyLevelResponse? ?: return).data.level
            listOf(level.normal, level.loyalty, level.precomicists, level.comicists).forEachIndexed { i, data ->
                activity.updatePointItems(activity.myLevelData.levelGroups[i].childList, data)
            }
            activity.groupAdapter.notifyDataSetChanged()
        } else {
            val membership = (value as MemberDataResponse? ?: return).data.membership
            val levelName = listOf(R.string.normal_member, R.string.loyal_member, R.string.pre_comicists, R.string.comicists)
                .getOrNull(membership.id - 1)?.let { activity.getString(it) }
            activity.updateMemberInfo(levelName, membership.date, membership.condition)
        }
    }
}
