/*
 * Supplies the fragments and tab titles of a pager whose page list depends on pageSet. titles
 * fixes both the page count and each tab's label, and getItem builds a new fragment for the same
 * position in the same order. The two when blocks must be kept in step.
 */
package adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.activities.ActivitiesFragment
import app.activities.ArticleCollectFragment
import app.activities.VideoCollectFragment
import app.dialog.action.BasicInfoFragment
import app.dialog.action.CreatorInfoFragment
import app.member.myactivities.MyActivitiesFragment
import com.tortevan.official.R
import myactivity.CourseFragment
import myactivity.ExhibitionFragment
import myactivity.MatchmakingFragment

/**
 * The tabs of member info (page set 0), my activities (1) and my collection (2), each page with
 * its title.
 */
class MyCollectionPagerAdapter(
    fm: FragmentManager,
    behavior: Int,
    private val context: Context,
    private val pageSet: Int
) : FragmentPagerAdapter(fm, behavior) {
    /**
     * Any pageSet other than 0 or 1 falls to the collection tabs: article, activity, video.
     */
    private val titles = when (pageSet) {
        0 -> listOf(R.string.basic_info, R.string.creator_info)
        1 -> listOf(R.string.tcb_lecture, R.string.course, R.string.exhibition, R.string.matchmaking)
        else -> listOf(R.string.article, R.string.activity, R.string.video)
    }

    override fun getCount() = titles.size

    override fun getItem(position: Int): Fragment = when (pageSet) {
        // Positions past the expected ones fall to the last fragment of each set, e.g. position 1
        // of set 0 gives CreatorInfoFragment.
        0 -> if (position == 0) BasicInfoFragment() else CreatorInfoFragment()
        1 -> when (position) {
            0 -> MyActivitiesFragment()
            1 -> CourseFragment()
            2 -> ExhibitionFragment()
            else -> MatchmakingFragment()
        }
        else -> when (position) {
            0 -> ArticleCollectFragment()
            1 -> ActivitiesFragment()
            else -> VideoCollectFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence = context.getString(titles[position])
}
