/*
 * Shows the user's collected activities and lets them delete checked ones after confirming in a
 * bottom sheet. onCreateView inflates rootView, then onActivityCreated wires the remove button,
 * registers observers, attaches a CollectAdapter with an ItemActionListener and starts loading.
 * The listener fills selectedItems on a "delete" action, and the sheet's confirm button turns that
 * selection into the delete request. The flag model is shared at activity scope, while the
 * collection model belongs to this fragment.
 */
package app.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flags.FlagViewModel
import base.BaseFragment
import collect.CollectAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.ActivityType
import com.tortevan.official.network.api.dataModel.DeleteCollectionData
import com.tortevan.official.network.api.dataModel.MyCollectDetail
import extensions.setOnClick
import factory.ViewModelFactory
import membercenter.MemberCenterViewModel

class ActivitiesFragment : BaseFragment() {
    lateinit var rootView: View

    /**
     * Activity-scoped, so fragments of the same activity that ask this way get one shared
     * instance.
     */
    val activityViewModel by lazy {
        ViewModelProvider(requireActivity()).get(FlagViewModel::class.java)
    }

    val collectViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(ViewModelFactoryProvider))[MemberCenterViewModel::class.java]
    }

    @JvmField var collectedItems: List<MyCollectDetail> = emptyList()
    /**
     * Set by the "delete" item action; if that never ran it stays empty and confirming sends an
     * empty list.
     */
    var selectedItems: List<MyCollectDetail> = emptyList()
    lateinit var adapter: CollectAdapter
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observers registered here get values only once the view lifecycle is STARTED, which is
        // after this method returns, so the adapter below is assigned first.
        setupRemoveButton()
        observeData()

        adapter =
            CollectAdapter(
                context = requireContext()
            )

        adapter.setItems(collectedItems)
        rootView.findViewById<RecyclerView>(R.id.rv_activities).apply {
            layoutManager = LinearLayoutManager(requireContext())
            // Inside apply, a plain adapter refers to the RecyclerView's own property, so the
            // fragment's field has to be qualified.
            adapter = this@ActivitiesFragment.adapter
        }
        adapter.setListener(ItemActionListener(this))
        // Started last, once the adapter, listener and observers are in place.
        collectViewModel.repository.loadMyCollection()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_activities, container, false)
        return rootView
    }

    override fun observeData() {
        // One observer class serves all three streams; the second argument is what tells them
        // apart.
        activityViewModel.flag.observe(viewLifecycleOwner, ActivityCollectionObserver(this, 0))

        // After a successful deletion the collection is reloaded so the list reflects the change.
        collectViewModel.result.observe(viewLifecycleOwner, ActivityCollectionObserver(this, 1))

        // Shows the activity list of the collection.
        collectViewModel.myCollection.observe(viewLifecycleOwner, ActivityCollectionObserver(this, 2))
    }

    override fun setupRemoveButton() {
        val button = rootView.findViewById<TextView>(R.id.btn_remove)

        button.setOnClick {
            val dialog = BottomSheetDialog(requireContext())
            val view = LayoutInflater.from(requireContext())
                .inflate(R.layout.dialog_check_to_delete, null)

            // 綁定按鈕
            view.findViewById<TextView>(R.id.btn_confirm).setOnClick {
                // Uses the selection from the last "delete" action. The observer turned each type
                // into its label, so the type name of that label is sent.
                val deleteItem = selectedItems.map{model->
                    DeleteCollectionData(id = model.id, type = ActivityType.values().firstOrNull { getString(it.stringId) == model.type }?.name ?: "")
                }

                // An item whose type matches no ActivityType label is sent with an empty type
                // string; one equal to getString(X.stringId) is sent as "X".
                collectViewModel.deleteCollection(deleteItem)
                dialog.dismiss()
            }
            view.findViewById<TextView>(R.id.btn_later).setOnClick { dialog.dismiss() }

            dialog.setContentView(view)

            val behavior = dialog.behavior
            // Opens expanded; with peekHeight 0 a collapsed sheet would show nothing, so the
            // callback below dismisses the dialog when it reaches that state.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = 0
            val callback = object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        dialog.dismiss()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            }
            behavior.addBottomSheetCallback(callback)

            dialog.show()
        }
    }

}
