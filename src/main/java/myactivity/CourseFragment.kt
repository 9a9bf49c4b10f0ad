package myactivity

import app.dispatch.DispatchCallback
import app.member.myactivities.MyActivitiesFragment

/**
 * The course page of my activities: the course list of the filtered activity list.
 */
class CourseFragment : MyActivitiesFragment() {
    override val activityType = 2

    override fun observeViewModel() {
        viewModel.filteredActivityList.observe(viewLifecycleOwner, DispatchCallback(this))
    }
}
