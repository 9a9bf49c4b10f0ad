/*
 * Shows the home screen: a single list built from a chain of adapters for banners, news and
 * activities, plus a member barcode panel that expands over it. The view model is fetched lazily,
 * and its home, member and collect results are observed for the view's lifetime, while data is
 * refetched on every resume. The adapters are built once and kept in fields, so a recreated view
 * reattaches the same chain. The listener classes reach back into this fragment for its view model
 * and collectPending flag.
 */
package home

import app.home.ActivityAdapter
import app.home.BannerAdapter
import app.home.MoreActivitiesAdapter
import app.home.MoreNewsAdapter
import app.home.NewsAdapter
import app.home.TitleAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import base.BaseFragment
import com.bumptech.glide.Glide
import com.tortevan.official.R
import com.tortevan.official.view.WebViewActivity
import com.tortevan.official.view.recharge.RechargeActivity
import extensions.setOnClick as setClickListener
import extensions.setStatusBarColor
import factory.ViewModelFactory
import home.data.HomeViewModel
import extensions.raiseBrightness
import extensions.restoreBrightness
import rent.viewmodel.RechargeStatusViewModel

class HomeFragment : BaseFragment() {
    /**
     * Set in onCreateView; every view lookup in this class depends on it being assigned first.
     */
    lateinit var rootView: View
    /**
     * Stays null until the first onActivityCreated, which builds the whole adapter chain once;
     * later view recreations reuse it.
     */
    var concatAdapter: ConcatAdapter? = null
    var bannerAdapter: BannerAdapter? = null
    var newsAdapter: NewsAdapter? = null
    var activityAdapter: ActivityAdapter? = null
    /**
     * Set true by the item listeners just before a save request and false just before a removal.
     */
    var collectPending = false

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Starts the web view screen with the URL under the "Url" extra, using the fragment's host
         * activity as context.
         */
        fun openWebPage(fragment: HomeFragment, url: String) {
            val intent = Intent(fragment.activity, WebViewActivity::class.java)
            intent.putExtra("Url" , url)
            fragment.startActivity(intent)
        }
    }

    /**
     * Built on first use through a factory around the shared provider, so it is scoped to this
     * fragment rather than to the host.
     */
    val homeViewModel: HomeViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(HomeViewModelProvider.instance)).get(HomeViewModel::class.java)
    }

    /**
     * Null when the host is not a BaseActivity or its view model is not a RechargeStatusViewModel;
     * the recharge link then stays hidden.
     */
    val activityViewModel: RechargeStatusViewModel? by lazy {
        (activity as? BaseActivity)?.findViewModel() as? RechargeStatusViewModel
    }

    override fun bindClickListeners() {
        // Toggles the barcode panel: opening shows the group, loads the member's barcode image and
        // raises screen brightness; closing hides it and restores brightness.
        rootView.findViewById<ImageView>(R.id.btn_open_barcode).setClickListener {
            if (rootView.findViewById<Group>(R.id.gp_expand_region).visibility == View.GONE) {
                rootView.findViewById<Group>(R.id.gp_expand_region).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_recharge).visibility =
                    activityViewModel?.rechargeStatus?.value.let {
                        when(it) {
                            true -> View.VISIBLE
                            else -> View.GONE
                        }
                    }

                rootView.findViewById<ImageView>(R.id.btn_open_barcode).isActivated = true
                Glide.with(this).load(homeViewModel.memberData.value?.data?.barcodeImg)
                    .into(rootView.findViewById<ImageView>(R.id.vg_barcode))
                raiseBrightness(this.requireActivity())
            }
            else {
                rootView.findViewById<Group>(R.id.gp_expand_region).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.tv_recharge).visibility = View.GONE
                rootView.findViewById<ImageView>(R.id.btn_open_barcode).isActivated = false
                restoreBrightness(this.requireActivity())
            }
        }
        // Repeats the barcode toggle; since both handlers read the group's current visibility,
        // either one can close a panel the other opened, and both drive the activated state of the
        // barcode button.
        rootView.findViewById<ImageView>(R.id.imageView2).setClickListener {

            if (rootView.findViewById<Group>(R.id.gp_expand_region).visibility == View.GONE) {
                rootView.findViewById<Group>(R.id.gp_expand_region).visibility = View.VISIBLE
                rootView.findViewById<TextView>(R.id.tv_recharge).visibility =
                    activityViewModel?.rechargeStatus?.value.let{ status ->
                        when(status) {
                            true -> View.VISIBLE
                            else -> View.GONE
                        }
                    }


                rootView.findViewById<ImageView>(R.id.btn_open_barcode).isActivated = true
                Glide.with(this).load(homeViewModel.memberData.value?.data?.barcodeImg)
                    .into(rootView.findViewById<ImageView>(R.id.vg_barcode))
                raiseBrightness(this.requireActivity())
            }
            else {
                rootView.findViewById<Group>(R.id.gp_expand_region).visibility = View.GONE
                rootView.findViewById<TextView>(R.id.tv_recharge).visibility = View.GONE
                rootView.findViewById<ImageView>(R.id.btn_open_barcode).isActivated = false
                restoreBrightness(this.requireActivity())
            }
        }
        rootView.findViewById<TextView>(R.id.tv_recharge).setClickListener {
            startActivity(Intent(requireContext(), RechargeActivity::class.java))
        }
    }

    override fun observeViewModels() {
        homeViewModel.tokenResult.observe(viewLifecycleOwner, {})
        // Each data stream gets its own HomeObserver, told apart by the index 0, 1 or 2, and all
        // of them stop with the view's lifecycle.
        homeViewModel.homeData.observe(viewLifecycleOwner, HomeObserver(this, 0))
        homeViewModel.memberData.observe(viewLifecycleOwner, HomeObserver(this, 1))
        homeViewModel.collectResult.observe(viewLifecycleOwner, HomeObserver(this, 2))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so rootView is ready for the click bindings and list setup
        // below.
        bindClickListeners()
        observeViewModels()
        if (concatAdapter == null) {
            concatAdapter = ConcatAdapter()
            bannerAdapter = BannerAdapter(requireActivity(), lifecycle)
            bannerAdapter?.bannerClickListener = object : BannerAdapter.BannerClickListener{
                override fun onBannerClick(url: String) {
                    openWebPage(this@HomeFragment, url)
                }

            }
            // ConcatAdapter shows its children in the order added: banner, news title, news,
            // more-news link, activities title, activities, more-activities link.
            concatAdapter?.addAdapter(bannerAdapter!!)
            concatAdapter?.addAdapter(TitleAdapter(requireContext(), R.string.latest_news))
            newsAdapter = NewsAdapter(requireContext())
            newsAdapter?.clickListener = NewsItemListener(this)
            concatAdapter?.addAdapter(newsAdapter!!)
            concatAdapter?.addAdapter(MoreNewsAdapter(requireContext()).apply {
                listener = MoreNewsListener(this@HomeFragment)
            })
            concatAdapter?.addAdapter(TitleAdapter(requireContext(), R.string.featured_activity))
            activityAdapter = ActivityAdapter(requireContext())
            activityAdapter?.clickListener = ActivityItemListener(this)
            concatAdapter?.addAdapter(activityAdapter!!)
            concatAdapter?.addAdapter(MoreActivitiesAdapter(requireContext()).apply {
                listener = MoreActivitiesListener(this@HomeFragment)
            })
        }
        rootView.findViewById<RecyclerView>(R.id.recyclerview).apply {
            // A new view needs its own layout manager, while the kept adapter chain is reattached
            // as is.
            layoutManager = LinearLayoutManager(requireContext())
        }
        rootView.findViewById<RecyclerView>(R.id.recyclerview).adapter = concatAdapter
        // Device token registration repeats each time the view is created.
        homeViewModel.repository.registerDeviceToken()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_home, container, false)
        setStatusBarColor(requireActivity(), requireContext().getColor(R.color.color64C1BE))
        return rootView
    }

    override fun onDestroyView() {
        // The adapters outlive the view, so its list lets go of them.
        rootView.findViewById<RecyclerView>(R.id.recyclerview).adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume keeps home and member data current; the results reach the
        // screen through the observers set in observeViewModels.
        homeViewModel.repository.fetchHomeData()
        homeViewModel.repository.fetchMemberData()
    }
}
