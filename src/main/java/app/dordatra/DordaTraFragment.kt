/*
 * Shows the renewal page: the layout is inflated and a DordaTraPageData built in onCreateView,
 * then onActivityCreated wires the back button, observes myLevel, attaches a DordaTraAdapter over
 * the data's groups and asks the repository for the level. onActivityCreated depends on rootView
 * and dordaTraData, so it must follow onCreateView. Looked-up views are kept in an id-keyed map
 * that is emptied when the view is destroyed.
 */
package app.dordatra

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import app.dispatch.DispatchCallback
import membercenter.MemberCenterViewModel
import extensions.setOnClick
import factory.ViewModelFactory
import com.tortevan.official.R
import com.tortevan.official.fakeData.DordaTraPageData
import com.tortevan.official.util.customView.UnscrollableExpandableListView

/**
 * 續資格
 */
class DordaTraFragment : BaseFragment() {

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * The ViewModel is created on first access, in setupObservers; creator is the initializer
     * object, so the ViewModelFactory branch builds it.
     */
    private val viewModel by lazy {
        // 沒有建立器時使用預設的ViewModelProvider
        val creator: (() -> MemberCenterViewModel)? = DordaTraViewModelInitializer
        if (creator == null) {
            ViewModelProvider(this)[MemberCenterViewModel::class.java]
        } else {
            ViewModelProvider(
                this,
                ViewModelFactory(creator)
            )[MemberCenterViewModel::class.java]
        }
    }


    private lateinit var rootView: View
    lateinit var adapter: DordaTraAdapter
    lateinit var dordaTraData: DordaTraPageData
    // 已找到的View快取，以id為鍵
    private val viewCache = mutableMapOf<Int, View>()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_renew_qualification, container, false)
        dordaTraData = DordaTraPageData(requireContext())
        return rootView
    }

    override fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setupViews reads rootView, which onCreateView has already set.
        setupViews()
        setupObservers()


        adapter = DordaTraAdapter(requireContext())
        // The adapter holds this same groups list, so expand state it writes lands in
        // dordaTraData.
        adapter.groups = dordaTraData.groups

        // Lookups are cached by id; the cache is emptied in clearFindViewByIdCache and in onDestroyView.
        var listView = viewCache[R.id.explv_renew_qualification]
        if (listView == null) {
            listView = view?.findViewById(R.id.explv_renew_qualification)
            if (listView != null) {
                viewCache[R.id.explv_renew_qualification] = listView
            }
        }


        (listView as UnscrollableExpandableListView).setAdapter(adapter)

        // The request is sent after the observer is registered, so the result reaches
        // DispatchCallback through myLevel.
        viewModel.repository.getMyLevel()
    }

    override fun setupObservers() {
        // viewLifecycleOwner ends the observation when the view is destroyed, not when the
        // fragment is.
        viewModel.myLevel.observe(viewLifecycleOwner, DispatchCallback(this))
    }

    override fun setupViews() {
        rootView.run {
            findViewById<ImageView>(R.id.imgv_back).setOnClick {
                requireActivity().onBackPressed()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache stops views from a destroyed hierarchy being handed back after the
        // view is recreated.
        viewCache.clear()
    }


}
