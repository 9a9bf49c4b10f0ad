/*
 * Shows the member page: a header with name, avatar and counts from HomeViewModel's member data, a
 * collapsible expand region toggled by two buttons, and a RecyclerView of MemberPageData items
 * whose clicks open member screens or log out. onCreateView inflates the layout and builds
 * MemberPageData, and onActivityCreated then wires clicks and observers, starts the fetches and
 * fills the list, so rootView and memberPageData must be set before it runs. Both repositories are
 * asked to load again on every onResume, and their results arrive through LiveData observers, not
 * return values. The recharge link's visibility is read from the host activity's
 * RechargeStatusViewModel when the region opens.
 */
package app.memberpage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import base.BaseFragment
import coil.load
import coil.transform.CircleCropTransformation
import com.tortevan.official.R
import com.tortevan.official.fakeData.MemberPageData
import com.tortevan.official.view.member.consume.ComsumeActivity
import com.tortevan.official.view.member.memberInfo.BasicInfoActivity
import com.tortevan.official.view.member.memberInfo.MemberInfoActivity
import com.tortevan.official.view.member.myActivities.MyActivitiesActivity
import com.tortevan.official.view.member.myCollection.MyCollectionActivity
import com.tortevan.official.view.member.myLevel.MyLevelActivity
import com.tortevan.official.view.member.point.PointActivity
import com.tortevan.official.view.member.reservationAdvisory.ReservationAdvisoryActivity
import com.tortevan.official.view.member.reservationRent.ReservationRentActivity
import com.tortevan.official.view.member.reservationSpace.ReservationSpaceActivity
import com.tortevan.official.view.recharge.RechargeActivity
import extensions.setOnClick
import extensions.setStatusBarColor
import factory.ViewModelFactory
import home.data.HomeViewModel
import app.dispatch.DispatchCallback
import membercenter.MemberCenterViewModel
import rent.viewmodel.RechargeStatusViewModel
import extensions.setDarkStatusBar
import extensions.setLightStatusBar

class MemberFragment : BaseFragment() {
    /**
     * Looked up from the hosting BaseActivity, not created here, so it is null when the host is
     * not a BaseActivity or findViewModel returns another type; callers then treat the recharge
     * status as not true and hide the recharge link.
     */
    private val rechargeViewModel: RechargeStatusViewModel? by lazy {
        (activity as? BaseActivity)?.findViewModel() as? RechargeStatusViewModel
    }
    /**
     * Scoped to this fragment, so it is created on first access. MemberViewModelFactory is handed
     * to ViewModelFactory as the function that builds it.
     */
    private val memberViewModel: MemberCenterViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(MemberViewModelFactory)).get(
            MemberCenterViewModel::class.java)
    }

    /**
     * Holds the account data shown in the header (name, avatar, point and coupon counts); it is
     * fetched through its repository and observed in observeViewModels.
     */
    private val accountViewModel: HomeViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(HomeViewModelFactory)).get(
            HomeViewModel::class.java)
    }

    /**
     * Set in onCreateView; every view lookup in this class goes through it, so touching it before
     * onCreateView throws UninitializedPropertyAccessException.
     */
    private lateinit var rootView: View
    /**
     * Created in onActivityCreated, together with the click listener that routes by item title.
     */
    private lateinit var adapter: MemberPageAdapter
    /**
     * Built from the context in onCreateView; its items feed the adapter.
     */
    private lateinit var memberPageData: MemberPageData

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_member, container, false)
        // Sets the status bar colour each time the view is created; the expand toggle later
        // switches between setLightStatusBar and setDarkStatusBar.
        requireActivity().setStatusBarColor(requireContext().getColor(R.color.color64C1BE))
        memberPageData = MemberPageData(requireContext())


        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so that returning from the member info, level or record screens
        // shows fresh data; on first start this repeats the loads already issued in
        // onActivityCreated.
        memberViewModel.repository.loadMemberInfo()
        accountViewModel.repository.fetchMemberData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupClickListeners()
        observeViewModels()
        accountViewModel.repository.fetchMemberData()
        memberViewModel.repository.loadMemberInfo()


        adapter = MemberPageAdapter(requireContext())
        // The list is static: items are read from MemberPageData once and notifyDataSetChanged is
        // called once, with no observer updating them.
        val items = memberPageData.items
        adapter.items = items
        adapter.notifyDataSetChanged()
        rootView.findViewById<RecyclerView>(R.id.rcycview_member_page).layoutManager =
            LinearLayoutManager(context)
        rootView.findViewById<RecyclerView>(R.id.rcycview_member_page).adapter = adapter

        // Routing compares item.title with localized string resources, so a title in
        // MemberPageData must equal one of these strings exactly; an unmatched title does nothing.
        adapter.listener = object : MemberPageAdapter.OnItemClickListener {
            override fun onItemClick(item: MemberPageData.Item, param: String?) {
                when (item.title) {
                    getString(R.string.member_info) -> {
                        // Chooses the screen from the last cached member info: if the response,
                        // its data or creatorData is null, for example before loadMemberInfo has
                        // delivered, BasicInfoActivity opens and the return leaves onItemClick;
                        // otherwise MemberInfoActivity opens. creatorData is only tested for null.
                        val response = memberViewModel.memberInfo.value
                        val creatorData = response?.data?.creatorData
                            ?: run {
                                startActivity(Intent(context, BasicInfoActivity::class.java))
                                return
                            }
                        startActivity(
                            Intent(context, MemberInfoActivity::class.java),
                        )
                    }

                    getString(R.string.my_level) -> startActivity(
                        Intent(context, MyLevelActivity::class.java))

                    getString(R.string.my_collection) -> {
                        // param picks the collection tab and is passed on as the "key" extra; any
                        // other value, null included, opens nothing.
                        when (param) {
                            "video" -> startActivity(
                                Intent(context, MyCollectionActivity::class.java)
                                    .putExtra("key", "video"))
                            "article" -> startActivity(
                                Intent(context, MyCollectionActivity::class.java)
                                    .putExtra("key", "article"))
                            "activity" -> startActivity(
                                Intent(context, MyCollectionActivity::class.java)
                                    .putExtra("key", "activity"))
                        }
                    }

                    getString(R.string.my_activity) -> startActivity(
                        Intent(context, MyActivitiesActivity::class.java))
                    getString(R.string.reserve_rent_record) -> startActivity(
                        Intent(context, ReservationRentActivity::class.java))
                    getString(R.string.reserve_space_record) -> startActivity(
                        Intent(context, ReservationSpaceActivity::class.java))
                    getString(R.string.reserve_advisory_record) -> startActivity(
                        Intent(context, ReservationAdvisoryActivity::class.java))
                    getString(R.string.point_record) -> startActivity(
                        Intent(context, PointActivity::class.java))
                    getString(R.string.consume_record) -> startActivity(
                        Intent(context, ComsumeActivity::class.java))
                    // Only asks the repository to log out; leaving the page happens in the result
                    // observer in observeViewModels.
                    getString(R.string.logout) -> memberViewModel.repository.logout()
                }

            }
        }
    }

    /**
     * The result observer is tied to the fragment's own lifecycle, while memberInfo and memberData
     * use viewLifecycleOwner and so stop when the view is destroyed.
     */
    override fun observeViewModels() {
        // A successful log-out clears the tokens and returns to the welcome screen, as a failed
        // token refresh does.
        memberViewModel.result.observe(this) {
            // Acts only on a result whose type is "logout" and whose isSuccess is true; a null
            // result, another type, or a false or null isSuccess is ignored. The host activity is
            // cast to BaseActivity here.
            if (it?.type == "logout" && it.isSuccess == true) DispatchCallback(requireActivity() as BaseActivity).onChanged(true)
        }

        // The handler does nothing; the member_info click reads memberInfo.value directly.
        memberViewModel.memberInfo.observe(viewLifecycleOwner) { }

        // A null response or null data leaves the header unchanged. Each lookup uses a safe call,
        // so a missing view skips only that field.
        accountViewModel.memberData.observe(viewLifecycleOwner) { response ->
            val data = response?.data ?: return@observe
            with(rootView) {
                findViewById<TextView>(R.id.tv_person_display_name)?.text =
                    data.username
                // Coil crops the avatar to a circle; the same drawable shows while loading and on
                // failure.
                findViewById<ImageView>(R.id.imgv_avatar_image)?.load(
                    data.avatar
                ) {
                    transformations(CircleCropTransformation())
                    placeholder(R.drawable.icon_avatar_global_102)
                    error(R.drawable.icon_avatar_global_102)
                    crossfade(true)
                }

                // Counts are shown in their plain toString form, e.g. a point of 1200 shows as
                // "1200", with no grouping.
                findViewById<TextView>(R.id.tv_credit_number)?.text =
                    data.point.toString()
                findViewById<TextView>(R.id.tv_red_packet_number)?.text =
                    data.redEnvelopeCount.toString()
                findViewById<TextView>(R.id.tv_coupon_number)?.text =
                    data.issuedCouponCount.toString()
                findViewById<TextView>(R.id.tv_reduction_number)?.text =
                    data.cutCouponCount.toString()
            }
        }
    }

    /**
     * btn_open_barcode and imageView2 run the same toggle, and both set btn_open_barcode's
     * activated state, so that button reflects the region whichever view was tapped.
     */
    override fun setupClickListeners() {
        rootView.findViewById<ImageView>(R.id.btn_open_barcode).setOnClick {
            // The region's current visibility decides the direction, so each tap flips it. On
            // opening, the recharge link shows only when rechargeStatus holds exactly true; a null
            // view model, a null value or false hide it, and the status is read once per opening,
            // not observed.
            if (rootView.findViewById<Group>(R.id.gp_expand_region).run {
                    visibility == View.GONE
                }) {
                rootView.findViewById<Group>(R.id.gp_expand_region).run {
                    visibility = View.VISIBLE
                }
                rootView.findViewById<TextView>(R.id.tv_recharge).run {
                    visibility = if (rechargeViewModel?.rechargeStatus?.value != true)
                        View.GONE
                    else
                        View.VISIBLE
                }


                rootView.findViewById<ImageView>(R.id.btn_open_barcode).run {
                    isActivated = true
                }
                requireActivity().setLightStatusBar()
            } else {
                // Closing hides the recharge link along with the region.
                rootView.findViewById<Group>(R.id.gp_expand_region).run {
                    visibility = View.GONE
                }
                rootView.findViewById<TextView>(R.id.tv_recharge).run {
                    visibility = View.GONE
                }
                rootView.findViewById<ImageView>(R.id.btn_open_barcode).run {
                    isActivated = false
                }
                requireActivity().setDarkStatusBar()
            }

        }

        // Same toggle as btn_open_barcode; a change to one branch has to be made in both handlers
        // to keep them in step.
        rootView.findViewById<ImageView>(R.id.imageView2).setOnClick {
            if (rootView.findViewById<Group>(R.id.gp_expand_region).run {
                    visibility == View.GONE
                }) {
                rootView.findViewById<Group>(R.id.gp_expand_region).run {
                    visibility = View.VISIBLE
                }
                rootView.findViewById<TextView>(R.id.tv_recharge).run {
                    visibility = if (rechargeViewModel?.rechargeStatus?.value != true)
                        View.GONE
                    else
                        View.VISIBLE
                }


                rootView.findViewById<ImageView>(R.id.btn_open_barcode).run {
                    isActivated = true
                }
                requireActivity().setLightStatusBar()
            } else {
                rootView.findViewById<Group>(R.id.gp_expand_region).run {
                    visibility = View.GONE
                }
                rootView.findViewById<TextView>(R.id.tv_recharge).run {
                    visibility = View.GONE
                }
                rootView.findViewById<ImageView>(R.id.btn_open_barcode).run {
                    isActivated = false
                }
                requireActivity().setDarkStatusBar()
            }

        }

        // Opens RechargeActivity; the toggle above shows this link only when rechargeStatus is
        // true.
        rootView.findViewById<TextView>(R.id.tv_recharge).setOnClick {
            startActivity(Intent(requireContext(), RechargeActivity::class.java))
        }
    }

}
