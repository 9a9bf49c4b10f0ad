package app.dordatra

import android.view.View
import android.widget.ExpandableListView
import com.tortevan.official.view.member.myLevel.MyLevelActivity

/**
 * A tap on a level group expands or collapses it; the last group, promot_qualification, has no
 * rows and opens the renew-qualification page (DordaTraFragment) over the screen instead.
 */
class GroupClickListener(private val activity: MyLevelActivity) : ExpandableListView.OnGroupClickListener {
    override fun onGroupClick(parent: ExpandableListView, view: View, groupPosition: Int, id: Long): Boolean {
        if (groupPosition != activity.myLevelData.levelGroups.lastIndex) return false
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, DordaTraFragment())
            .addToBackStack(null)
            .commit()
        return true
    }
}
