/*
 * Shows the member's activities in a vertical RecyclerView. The list comes from a
 * MemberCenterViewModel shared with the host activity, is reloaded on every resume, and reaches
 * the screen through the observer. A tapped row opens the detail screen with this page's
 * activityType, which subclasses override.
 */
package app.member.myactivities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import app.dispatch.DispatchCallback
import app.myactivities.MyActivitiesAdapter
import com.tortevan.official.R
import membercenter.MemberCenterViewModel

open class MyActivitiesFragment: BaseFragment() {

    companion object {
        const val INITIAL_TYPE = 0
    }

    /**
     * The detail screen's type code of this page's activities: 1 lecture, 2 course, 3 exhibition,
     * 4 matchmaking.
     */
    open val activityType = 1

    /**
     * Assigned in onCreateView, which runs before onActivityCreated reads it.
     */
    lateinit var rootView: View
    lateinit var adapter: MyActivitiesAdapter
    private var arrayList: ArrayList<Int> = arrayListOf()

    /**
     * Scoped to the host activity, so every fragment in that activity shares one instance and one
     * filtered list.
     */
    protected val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(MemberCenterViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
        adapter =  MyActivitiesAdapter(requireContext())
        rootView.findViewById<RecyclerView>(R.id.rv_my_activities).layoutManager = LinearLayoutManager(requireContext())
        rootView.findViewById<RecyclerView>(R.id.rv_my_activities).adapter = adapter
        adapter.setListener(MyActivitiesItemClickListener(this))
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_my_activities, container, false)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each return to the screen, so changes made on the detail page show up. The
        // result arrives through the observer set in observeViewModel.
        viewModel.repository.loadMyActivityList()
    }

    override fun observeViewModel() {
        // Tied to the view's lifecycle, so updates stop once the view is destroyed and
        // re-registration on a new view does not duplicate them.
        viewModel.filteredActivityList.observe(viewLifecycleOwner, DispatchCallback(this))
    }


}
