package app.member.myactivities

import android.content.Intent
import android.os.Bundle
import app.myactivities.MyActivitiesAdapter
import com.tortevan.official.network.api.dataModel.MyActivityListData
import com.tortevan.official.view.member.myActivities.MyActivitiesDetailActivity

/**
 * Opens the detail screen for a tapped row, passing the page's "type" and the row's id as extras.
 */
class MyActivitiesItemClickListener(private val fragment: MyActivitiesFragment) : MyActivitiesAdapter.OnItemClickListener {
    override fun onItemClick(item: MyActivityListData) {
        fragment.startActivity(
            Intent(fragment.requireContext(), MyActivitiesDetailActivity::class.java).putExtras(
                Bundle().apply {
                    putInt("type", fragment.activityType)
                    putInt("id", item.id)
                }
            ))
    }
}
