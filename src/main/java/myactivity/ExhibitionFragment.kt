package myactivity

import app.dispatch.DispatchCallback
import app.member.myactivities.MyActivitiesFragment

/**
 * The exhibition page of my activities: the exhibition list of the filtered activity list.
 */
class ExhibitionFragment : MyActivitiesFragment() {
    override val activityType = 3

    override fun observeViewModel() {
        viewModel.filteredActivityList.observe(viewLifecycleOwner, DispatchCallback(this))
    }
}
