/*
 * Shows the user's saved videos in a list and lets them remove the checked ones. The layout is
 * inflated into rootView first. onActivityCreated then hooks up the remove button, observes the
 * fragment-scoped MemberCenterViewModel and the activity-scoped FlagViewModel, creates the
 * CollectAdapter and starts loading the collection. Adapter actions either update the checked set
 * and the count on the button, or open the item's URL in WebViewActivity. After confirmation in
 * the bottom sheet, the checked set becomes DeleteCollectionData tagged "video" and goes to
 * deleteCollection.
 */
package app.activities

import collect.CollectAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flags.FlagViewModel
import base.BaseFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.DeleteCollectionData
import com.tortevan.official.network.api.dataModel.MyCollectDetail
import com.tortevan.official.view.WebViewActivity
import extensions.setOnClick as onClick
import membercenter.MemberCenterRepositoryImpl
import membercenter.MemberCenterViewModel
import factory.ViewModelFactory
import java.util.ArrayList

class VideoCollectFragment : BaseFragment() {
    lateinit var rootView: View
    lateinit var adapter: CollectAdapter
    /**
     * Begins as an empty ArrayList exposed as a Java field. The adapter receives it first, and the
     * "delete" action scans it for checked entries.
     */
    @JvmField var allItems : List<MyCollectDetail> = ArrayList()
    /**
     * Recomputed only on a "delete" action from the adapter. handleDeleteClick uses its value from
     * that moment, so it is empty until such an action occurs.
     */
    private var checkedItems : List<MyCollectDetail> = listOf()

    /**
     * Fragment-scoped instance created through ViewModelFactory with its own
     * MemberCenterRepositoryImpl; creation waits for first access.
     */
    val viewModel by lazy { ViewModelProvider(this, ViewModelFactory { MemberCenterViewModel(MemberCenterRepositoryImpl()) }).get(MemberCenterViewModel::class.java) }
    /**
     * Scoped to the activity, so the edit-mode flag is shared with sibling fragments of the same
     * activity.
     */
    val sharedViewModel by lazy { ViewModelProvider(requireActivity()).get(FlagViewModel::class.java) }

    /**
     * handleDeleteItems depends on rootView from onCreateView, and bindObservers depends on
     * viewLifecycleOwner. The adapter is assigned later, yet before LiveData can deliver, because
     * delivery waits for the view lifecycle to start.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        handleDeleteItems()
        bindObservers()

        adapter = CollectAdapter(requireContext())
        adapter.setItems(allItems)

        rootView.findViewById<RecyclerView>(R.id.rv_video).layoutManager = LinearLayoutManager(requireContext())
        rootView.findViewById<RecyclerView>(R.id.rv_video).adapter = adapter

        adapter.setListener(object : CollectAdapter.CollectAdapterListener {
            override fun onItemAction(item: MyCollectDetail, action: String?) {

                when(action) {
                    "delete" -> {
                        // Scans every item on each report to rebuild the checked set.
                        checkedItems = allItems.filter { it.isChecked }

                        val num = " ( ${checkedItems.size} )"

                        // For example, two checked videos give the delete string followed by " ( 2
                        // )".
                        rootView.findViewById<TextView>(R.id.btn_remove_video).text = getString(R.string.delete) + num
                    }

                    "showWebView" -> {
                        val intent = Intent(activity, WebViewActivity::class.java)
                        // WebViewActivity receives the address under the key "Url".
                        intent.putExtra("Url", item.directURL)
                        startActivity(intent)
                    }
                }
            }
        })

        // Loading is started on the repository itself, and the outcome arrives through the
        // myCollection observer.
        viewModel.repository.loadMyCollection()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_video, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun bindObservers() {
        // Three separate VideoCollectionObserver instances, tagged 0, 1 and 2, each tied to the
        // view lifecycle.
        sharedViewModel.flag.observe(viewLifecycleOwner, VideoCollectionObserver(this, 0))

        // A successful deletion reloads the collection.
        viewModel.result.observe(viewLifecycleOwner, VideoCollectionObserver(this, 1))

        // Shows the video list of the collection.
        viewModel.myCollection.observe(viewLifecycleOwner, VideoCollectionObserver(this, 2))
    }

    // Remove button: asks in a bottom sheet before deleting the checked items
    override fun handleDeleteItems() {
        rootView.findViewById<TextView>(R.id.btn_remove_video).onClick {
            // A new dialog and inflated sheet are made per tap of the remove button.
            val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(requireContext())
            val sheetView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_check_to_delete, null)
            sheetView.findViewById<TextView>(R.id.btn_confirm).onClick {
                // Sends the deletion before the sheet is dismissed.
                handleDeleteClick()
                dialog.dismiss()
            }

            sheetView.findViewById<TextView>(R.id.btn_later).onClick {
                dialog.dismiss()
            }
            dialog.setContentView(sheetView)
            // Starts expanded; peekHeight 0 leaves no visible collapsed position.
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            dialog.behavior.peekHeight = 0
            // With no peek height a collapsed sheet is out of sight, so collapsing closes the dialog
            dialog.behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        dialog.dismiss()
                    }
                }
            })
            dialog.show()
        }
    }

    /**
     * Maps each checked item to DeleteCollectionData with its id and the type "video". With
     * nothing checked, an empty list is still sent to deleteCollection.
     */
    fun handleDeleteClick() {
        val deleteList = mutableListOf<DeleteCollectionData>()
        checkedItems.forEach { deleteList.add( DeleteCollectionData( it.id, "video" )) }
        viewModel.deleteCollection(deleteList)
    }
}
