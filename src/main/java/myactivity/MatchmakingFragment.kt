package myactivity

import app.dispatch.DispatchCallback
import app.member.myactivities.MyActivitiesFragment

/**
 * The matchmaking page of my activities: the matchmaking list of the filtered activity list.
 */
class MatchmakingFragment : MyActivitiesFragment() {
    override val activityType = 4

    override fun observeViewModel() {
        viewModel.filteredActivityList.observe(viewLifecycleOwner, DispatchCallback(this))
    }
}
