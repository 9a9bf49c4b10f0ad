/*
 * Shows the user's saved videos in a list and lets them delete the checked ones. onCreateView
 * inflates the layout into rootView. onActivityCreated then wires the remove button, attaches
 * observers to the fragment-scoped MemberCenterViewModel and the activity-scoped FlagViewModel,
 * builds the CollectAdapter and asks the repository to load the collection. Adapter callbacks
 * either refresh the checked set and the button's count, or open an item's URL in WebViewActivity.
 * Confirming in the bottom sheet turns the checked set into DeleteCollectionData tagged "news" and
 * passes it to deleteCollection.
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

class ArticleCollectFragment : BaseFragment() {
    lateinit var rootView: View
    lateinit var adapter: CollectAdapter

    /**
     * Starts empty and is exposed as a plain Java field. The adapter is first handed this empty
     * list, and the "delete" action filters it for checked entries.
     */
    @JvmField var allItems : List<MyCollectDetail> = listOf()
    /**
     * Holds the entries of allItems whose isChecked is set, recomputed only when the adapter
     * reports a "delete" action. handleDeleteClick sends whatever this held at that moment, so it
     * stays empty if no such action has arrived.
     */
    private var checkedItems : List<MyCollectDetail> = listOf()
    
    /**
     * Scoped to the activity, so this edit-mode flag is shared with other fragments hosted by the
     * same activity.
     */
    val sharedViewModel by lazy { ViewModelProvider(requireActivity()).get(FlagViewModel::class.java) }
    /**
     * Fragment-scoped and built through ViewModelFactory with a new MemberCenterRepositoryImpl.
     * The lazy delegate defers creation until first use in bindObservers.
     */
    val viewModel by lazy { ViewModelProvider(this, ViewModelFactory { MemberCenterViewModel(MemberCenterRepositoryImpl()) }).get(MemberCenterViewModel::class.java) }

    /**
     * Order matters here: handleDeleteItems needs rootView from onCreateView, and bindObservers
     * needs viewLifecycleOwner. The adapter is assigned afterwards, which still comes before any
     * LiveData delivery, since values arrive only once the view lifecycle is started.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        handleDeleteItems()
        bindObservers()

        adapter = CollectAdapter(requireContext())
        adapter.setItems(allItems)

        rootView.findViewById<RecyclerView>(R.id.rv_article).layoutManager = LinearLayoutManager(requireContext())
        rootView.findViewById<RecyclerView>(R.id.rv_article).adapter = adapter

        adapter.setListener(object : CollectAdapter.CollectAdapterListener {
            override fun onItemAction(item: MyCollectDetail, action: String?) {

                when(action) {
                    "delete" -> {
                        // Rebuilds the checked set from the whole list on every report rather than
                        // tracking single items.
                        checkedItems = allItems.filter { it.isChecked }

                        val num = " ( ${checkedItems.size} )"

                        // With three items checked, the button reads the delete string followed by
                        // " ( 3 )".
                        rootView.findViewById<TextView>(R.id.btn_remove).text = getString(R.string.delete) + num
                    }

                    "showWebView" -> {
                        val intent = Intent(activity, WebViewActivity::class.java)
                        // The target URL travels under the extra key "Url".
                        intent.putExtra ("Url", item.directURL)
                        startActivity(intent)
                    }
                }
            }
        })

        // Calls the repository directly to start loading; results reach the fragment through the
        // myCollection observer.
        viewModel.repository.loadMyCollection()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_article, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun bindObservers() {
        // Each source gets its own ArticleCollectionObserver tagged 0, 1 or 2. They are bound to
        // the view lifecycle, so observation ends when the view is destroyed.
        sharedViewModel.flag.observe(viewLifecycleOwner, ArticleCollectionObserver(this, 0))

        // A successful deletion reloads the collection.
        viewModel.result.observe(viewLifecycleOwner, ArticleCollectionObserver(this, 1))

        // Shows the news list of the collection.
        viewModel.myCollection.observe(viewLifecycleOwner, ArticleCollectionObserver(this, 2))
    }

    // Remove button: asks in a bottom sheet before deleting the checked items
    override fun handleDeleteItems() {
        rootView.findViewById<TextView>(R.id.btn_remove).onClick {
            // A fresh dialog and sheet view are built on every tap, so no dialog state carries
            // over between taps.
            val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(requireContext())
            val sheetView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_check_to_delete, null)
            sheetView.findViewById<TextView>(R.id.btn_confirm).onClick {
                // Deletes first, then closes the sheet.
                handleDeleteClick()
                dialog.dismiss()
            }

            sheetView.findViewById<TextView>(R.id.btn_later).onClick {
                dialog.dismiss()
            }
            dialog.setContentView(sheetView)
            // Opens fully expanded; with peekHeight 0 there is no partly open resting state.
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
     * Builds one DeleteCollectionData per checked item, each with its id and the type "news". An
     * empty checked set yields an empty list, which is still passed to deleteCollection.
     */
    fun handleDeleteClick() {
        val deleteList = mutableListOf<DeleteCollectionData>()
        checkedItems.forEach { deleteList.add( DeleteCollectionData( it.id, "news" )) }
        viewModel.deleteCollection(deleteList)
    }
}
