/*
 * Shows the payment layout and observes the selected product of the recharge view model, taken
 * lazily from a host BaseActivity, through a ReserveObserver.
 */
package app.recharge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseActivity
import base.BaseFragment
import com.tortevan.official.R
import recharge.RechargeViewModel

class RechargePaymentFragment : BaseFragment() {

    companion object {
        const val INITIAL_STATE = 0
    }

    private val viewModel by lazy { (activity as? BaseActivity)?.findViewModel() as? RechargeViewModel }


    @JvmField var rootView: View? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_recharge_payment, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun observeViewModel() {
        // viewLifecycleOwner is available here because onCreateView has already returned a view;
        // the observer stops when that view is destroyed.
        viewModel?.selectedProduct?.observe(viewLifecycleOwner, ReserveObserver(this))
    }

}
