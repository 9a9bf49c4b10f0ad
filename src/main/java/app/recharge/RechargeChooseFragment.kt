/*
 * Lists recharge options and hands the user's pick to the recharge view model found on the host
 * activity. Once the activity is created, it observes rechargeList with a ReserveObserver and
 * attaches the adapter, whose RechargeSelectListener writes the tapped item into selectedProduct.
 */
package app.recharge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import base.BaseFragment
import com.tortevan.official.R
import recharge.RechargeViewModel

class RechargeChooseFragment : BaseFragment() {

    @JvmField val caseAdapter = RechargeCaseAdapter()

    /**
     * Resolved on first use and then cached; stays null if the host is not a BaseActivity or its
     * view model is not a RechargeViewModel, which turns off both observing and selection.
     */
    @get:JvmName("lazyViewModel") private val viewModel by lazy { (activity as? BaseActivity)?.findViewModel() as? RechargeViewModel }

    var rootView: View? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
        // rootView was set in onCreateView, which runs before this callback.
        rootView?.findViewById<RecyclerView>(R.id.rv_recharge_case)?.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            caseAdapter.listener = RechargeSelectListener(this)
            it.adapter = caseAdapter
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_recharge_choose, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun observeViewModel() {
        getViewModel()?.let {
            // Observation is bound to the fragment's own lifecycle, not its view's.
            it.rechargeList?.observe(this, ReserveObserver(this))
        }
    }

    fun getViewModel() = viewModel

}
