/*
 * Shows the member's basic profile as a list and opens a bottom-sheet editor for each tapped row,
 * along with the flows for picking, photographing and cropping an avatar. onCreateView inflates
 * the layout and builds memberInfoData. onActivityCreated then wires the avatar clicks, registers
 * ViewModel observers, fills the list and routes row taps by title. Sheet buttons are separate
 * action objects that receive this fragment: its gender, birthday and livingArea fields seed each
 * sheet's preselection, and avatarUri holds the camera target. Images arrive under request code 0
 * or 1, pass through the crop screen under 203, and are uploaded as a multipart part through the
 * ViewModel's repository.
 */
package app.dialog.action

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.theartofdev.edmodo.cropper.CropImage
import com.tortevan.official.R
import com.tortevan.official.fakeData.MemberInfoData
import com.tortevan.official.network.api.dataModel.MemberInfoResponse
import com.tortevan.official.view.member.myLevel.MyLevelActivity
import app.common.AppPrefs
import factory.ViewModelFactory
import base.BaseFragment
import membercenter.MemberCenterViewModel
import extensions.setOnClick
import adapter.CityAdapter
import adapter.MemberInfoAdapter
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.state.AppState
import java.io.File
import java.time.LocalDate

class BasicInfoFragment : BaseFragment(), BasicInfoHost {
    lateinit var rootView: View

    lateinit var memberInfoAdapter: MemberInfoAdapter
    lateinit var cityAdapter: CityAdapter

    @JvmField var memberInfoResponse: MemberInfoResponse? = null
    /**
     * Created on first access, by CreateUserViewModelAction.
     */
    override val viewModel: MemberCenterViewModel by lazy {
        // A null factory falls back to the default provider. Otherwise the returned lambda builds
        // the ViewModel through ViewModelFactory, and ViewModelProvider keeps one instance per
        // fragment.
        val factory: (() -> MemberCenterViewModel)? = CreateUserViewModelAction()
        if (factory == null) {
            ViewModelProvider(this).get(MemberCenterViewModel::class.java)
        } else {
            ViewModelProvider(this, ViewModelFactory(factory)).get(MemberCenterViewModel::class.java)
        }
    }

    override lateinit var memberInfoData: MemberInfoData

    override var gender: String? = null
    /**
     * Passed to CityAdapter as its starting selection each time the living-area sheet opens.
     */
    @JvmField var livingArea: String? = null
    /**
     * When set, its year, month and day preselect the three pickers in the birthday sheet.
     */
    @JvmField var birthday: LocalDate? = null
    /**
     * Read by the request-code-1 branch as the image to crop, and saved across recreation under
     * "saveUri".
     */
    var avatarUri: Uri? = null

    /**
     * rootView and memberInfoData are lateinit and assigned in onCreateView; this method throws if
     * onCreateView has not run first.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Both calls need rootView from onCreateView. observeViewModel is also the first access of
        // the lazy viewModel, so the ViewModel is created at this point.
        setupAvatarClicks()
        observeViewModel()

        memberInfoAdapter = MemberInfoAdapter(requireContext())
        // Copies the list rows from memberInfoData, which onCreateView built, so the adapter
        // starts filled.
        memberInfoAdapter.setItems(memberInfoData.items)
        rootView.findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(requireContext())
        rootView.findViewById<RecyclerView>(R.id.recyclerview).adapter = memberInfoAdapter

        if (savedInstanceState != null) {
            // Restores the pending camera target, so a photo returned after the fragment was
            // recreated can still reach the crop step.
            savedInstanceState.getString("saveUri")?.let { avatarUri = Uri.parse(it) }
        }

        memberInfoAdapter.itemClickListener = object : MemberInfoAdapter.OnItemClickListener {
            override fun onItemClick(item: MemberInfoData.Item) {
                // Rows are matched by comparing their title with the localized resource strings. A
                // title that matches no branch, such as one built from a different string, does
                // nothing when tapped.
                when (item.title) {
                    getString(R.string.my_level) -> {
                        startActivity(Intent(requireContext(), MyLevelActivity::class.java))
                    }
                    getString(R.string.edit_pwd) -> {
                        val addFragment = EditPwdFragment()
                        // Replaces the member-info container with the password editor and adds the
                        // transaction to the back stack, so Back returns to this list.
                        val ft = requireActivity().supportFragmentManager.beginTransaction()
                        ft.replace(R.id.container_activity_member_info, addFragment)
                        ft.addToBackStack("fragment")
                        ft.commit()
                    }
                    getString(R.string.email),
                    getString(R.string.phone) -> {
                        // no action needed
                    }
                    getString(R.string.gender) -> {
                        val bottomSheetEditGender = BottomSheetDialog(requireContext())

                        val bottomSheetView = LayoutInflater.from(requireContext())
                            .inflate(R.layout.dialog_edit_gender, null)

                        // button click
                        bottomSheetView.findViewById<TextView>(R.id.btn_cancel_gender)
                            .setOnClick(DismissAction(bottomSheetEditGender))
                        // The action objects get this fragment or the inflated sheet so they can
                        // reach its state and toggle the three option buttons.
                        bottomSheetView.findViewById<TextView>(R.id.btn_yes_gender)
                            .setOnClick(SaveGenderAction(this@BasicInfoFragment, bottomSheetEditGender))
                        bottomSheetView.findViewById<TextView>(R.id.btn_man)
                            .setOnClick(SelectMaleAction(bottomSheetView, this@BasicInfoFragment))
                        bottomSheetView.findViewById<TextView>(R.id.btn_woman)
                            .setOnClick(SelectFemaleAction(bottomSheetView, this@BasicInfoFragment))
                        bottomSheetView.findViewById<TextView>(R.id.btn_other)
                            .setOnClick(SelectOtherGenderAction(bottomSheetView, this@BasicInfoFragment))

                        // set content view
                        bottomSheetEditGender.setContentView(bottomSheetView)

                        // back to previous selection
                        gender?.let {
                            // Only the exact values "male", "female" and "other" mark a button as
                            // activated; any other stored value opens the sheet with nothing
                            // selected.
                            when (it) {
                                "male" -> bottomSheetView.findViewById<TextView>(R.id.btn_man).isActivated =
                                    true
                                "female" -> bottomSheetView.findViewById<TextView>(R.id.btn_woman).isActivated =
                                    true
                                "other" -> bottomSheetView.findViewById<TextView>(R.id.btn_other).isActivated =
                                    true
                            }
                        }

                        // Shared setup: the sheet opens fully expanded, and dragging it to
                        // collapsed dismisses it.
                        setupBottomSheet(bottomSheetEditGender)

                        bottomSheetEditGender.show()
                    }
                    getString(R.string.birthday) -> {
                        val bottomSheetEditBirth = BottomSheetDialog(requireContext())

                        // set content view
                        val bottomSheetView = LayoutInflater.from(requireContext())
                            .inflate(R.layout.dialog_edit_birthday, null)

                        // button click
                        bottomSheetView.findViewById<TextView>(R.id.btn_cancel_birth)
                            .setOnClick(DismissAction(bottomSheetEditBirth))
                        bottomSheetView.findViewById<TextView>(R.id.btn_yes_birth)
                            .setOnClick(
                                SaveBirthdayAction(
                                    this@BasicInfoFragment,
                                    bottomSheetView,
                                    bottomSheetEditBirth
                                )
                            )

                        // set max and min
                        bottomSheetView.findViewById<NumberPicker>(R.id.num_day).maxValue = 31
                        // The day range is 1 to 31 for every month, and the year range is 1900 to
                        // 2020.
                        bottomSheetView.findViewById<NumberPicker>(R.id.num_day).minValue = 1
                        // Ranges are set before the stored values, so a saved date such as
                        // 1995-07-14 lands inside them and shows as 1995 / 7 / 14.
                        bottomSheetView.findViewById<NumberPicker>(R.id.num_month).maxValue = 12
                        bottomSheetView.findViewById<NumberPicker>(R.id.num_month).minValue = 1
                        bottomSheetView.findViewById<NumberPicker>(R.id.num_year).maxValue = 2020
                        bottomSheetView.findViewById<NumberPicker>(R.id.num_year).minValue = 1900

                        // back to last choice
                        if (null != birthday) {
                            bottomSheetView.findViewById<NumberPicker>(R.id.num_year)!!.value = birthday!!.year
                            bottomSheetView.findViewById<NumberPicker>(R.id.num_month).value =
                                birthday!!.monthValue
                            bottomSheetView.findViewById<NumberPicker>(R.id.num_day).value =
                                birthday!!.dayOfMonth
                        }

                        bottomSheetEditBirth.setContentView(bottomSheetView)

                        setupBottomSheet(bottomSheetEditBirth)

                        bottomSheetEditBirth.show()
                    }
                    getString(R.string.living_area) -> {
                        // create city adapter
                        cityAdapter = CityAdapter(livingArea)
                        val cities = memberInfoData.cities
                        // The city list comes from memberInfoData, which onCreateView built.
                        cityAdapter.cities = cities

                        // create bottom sheet dialog
                        val bottomSheetLivingCity = BottomSheetDialog(requireContext())

                        val bottomSheetView = LayoutInflater.from(requireContext())
                            .inflate(R.layout.dialog_edit_city, null)

                        // set city within recyclerview
                        bottomSheetView.findViewById<RecyclerView>(R.id.recyclerview_edit_city).layoutManager =
                            LinearLayoutManager(requireContext())
                        bottomSheetView.findViewById<RecyclerView>(R.id.recyclerview_edit_city).adapter =
                            cityAdapter

                        // set button listener
                        bottomSheetView.findViewById<TextView>(R.id.btn_cancel_city)
                            .setOnClick(DismissAction(bottomSheetLivingCity))
                        bottomSheetView.findViewById<TextView>(R.id.btn_yes_city)
                            .setOnClick(SaveCityAction(this@BasicInfoFragment, bottomSheetLivingCity))

                        // set content view
                        bottomSheetLivingCity.setContentView(bottomSheetView)

                        // set city select listener
                        cityAdapter.setListener(CityItemListener())

                        setupBottomSheet(bottomSheetLivingCity)

                        bottomSheetLivingCity.show()
                    }
                    getString(R.string.delete_account) -> {
                        val bottomSheetDialog = BottomSheetDialog(requireContext())

                        val sheetView = LayoutInflater.from(requireContext())
                            .inflate(R.layout.dialog_check_to_delete_account, null)

                        // Confirm opens the account-cancel page and closes the sheet. Later only
                        // closes the sheet.
                        sheetView.findViewById<TextView>(R.id.btn_confirm).setOnClick(
                            DeleteAccountConfirmListener(
                                this@BasicInfoFragment,
                                bottomSheetDialog
                            )
                        )
                        sheetView.findViewById<TextView>(R.id.btn_later)
                            .setOnClick(DeleteAccountCancelListener(bottomSheetDialog))
                        bottomSheetDialog.setContentView(sheetView)

                        setupBottomSheet(bottomSheetDialog)

                        bottomSheetDialog.show()
                    }
                }
            }
        }
    }

    /**
     * Request codes 0 (gallery) and 1 (camera) each start a crop whose result comes back here
     * under 203. A cancelled or failed result at any step ends the flow with no upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // photo taken into avatarUri
            1 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                // Crops the image at avatarUri, so avatarUri must already hold the camera target
                // when code 1 returns.
                startActivityForResult(CropImage.activity(avatarUri).getIntent(requireContext()), 203)
                return
            }
            // image picked from storage
            0 -> {
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                // A gallery result without a data URI is ignored.
                val uri = data?.data ?: return
                startActivityForResult(CropImage.activity(uri).getIntent(requireContext()), 203)
                return
            }
            // result of the crop screen
            203 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val result: CropImage.ActivityResult? = data?.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT)

                        // The crop result's URI path is read as a local file, which becomes the
                        // upload body.
                        val imageFile = File(result?.uri?.path!!)
                        val requestBody = imageFile.asRequestBody("image/*".toMediaTypeOrNull())
                        // The form field name "avatar" and the file's own name form the multipart
                        // part.
                        val imageToUpload = MultipartBody.Part.createFormData("avatar", imageFile.name, requestBody)
                        // The token is read from preferences. If it is missing, an empty string is
                        // sent.
                        val token = AppPrefs.preferences.getString("access_token", "") ?: ""

                        viewModel.repository.editAvatar(token, imageToUpload)
                    }
                    CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                        val result: CropImage.ActivityResult? = data?.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT)
                        result!!
                    }
                }
                return
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_basic_info, container, false)

        // Built here so it exists before onActivityCreated reads its items and cities.
        memberInfoData = MemberInfoData(requireContext())
        return rootView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written only when a camera target exists; onActivityCreated reads it back under the same key.
        avatarUri?.let { outState.putString("saveUri", it.toString()) }
    }

    override fun observeViewModel() {
        // Both observers are tied to this fragment's lifecycle. They are registered before
        // loadMemberInfo is called, and the second argument tells the two streams apart.
        viewModel.memberInfo.observe(this, ProfileObserver(this, 0))
        viewModel.avatar.observe(this, ProfileObserver(this, 1))
        viewModel.repository.loadMemberInfo()
    }

    override fun setupAvatarClicks() {
        // The avatar image and the edit icon behave the same way: they open the avatar sheet, then
        // ask for any permissions not yet granted.
        rootView.findViewById<ImageView>(R.id.imgv_avartar).setOnClick {
            showAvatarDialog(this)
            checkAndRequestPermissions()
        }

        rootView.findViewById<ImageView>(R.id.imgv_edit).setOnClick {
            showAvatarDialog(this)
            checkAndRequestPermissions()
        }
    }

    /**
     * The sheet offers gallery, camera and cancel. The gallery and camera actions get the fragment
     * so their results can return to this fragment's onActivityResult.
     */
    fun showAvatarDialog(basicInfoFragment: BasicInfoFragment) {
        val bottomSheetDialog = BottomSheetDialog(basicInfoFragment.requireContext())

        val bottomSheetView = LayoutInflater.from(basicInfoFragment.requireContext())
            .inflate(R.layout.dialog_edit_avartar, null)

        // button click
        bottomSheetView.findViewById<TextView>(R.id.btn_choose_from_local).setOnClick(
            PickImageAction(
                basicInfoFragment,
                bottomSheetDialog
            )
        )
        bottomSheetView.findViewById<TextView>(R.id.btn_take_a_photo).setOnClick(
            CaptureImageAction(
                basicInfoFragment,
                bottomSheetDialog
            )
        )
        bottomSheetView.findViewById<TextView>(R.id.btn_cancel)
            .setOnClick(CloseDialogAction(bottomSheetDialog))
        bottomSheetDialog.setContentView(bottomSheetView)

        bottomSheetDialog.show()
    }

    /**
     * Drops each permission already granted and requests only the rest, using request code 0. If
     * all three are granted, no request is made.
     */
    fun checkAndRequestPermissions() {
        val permissions = arrayListOf(
            "android.permission.CAMERA",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"
        )
        // Removing through the iterator avoids a concurrent-modification error while the list is
        // filtered in place.
        val itr: MutableIterator<*> = permissions.iterator()
        while (itr.hasNext()) {
            if (AppState.checkPermission(requireContext(), itr.next() as String) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                itr.remove()
            }
        }

        if (permissions.isNotEmpty()) {
            val activity = requireActivity()
            activity.validateRequestPermissionsRequestCode(0)
            // The request goes through the activity, so the grant result is delivered to the
            // activity's callback, not to this fragment.
            activity.requestPermissions(
                permissions.toTypedArray(),
                0
            )
        }
    }

    fun setupBottomSheet(bottomSheet: BottomSheetDialog) {
        // A peek height of 0 means the collapsed state leaves nothing visible. SheetStateCallback
        // turns reaching that state into a dismiss, so dragging the sheet down closes it.
        bottomSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheet.behavior.peekHeight = 0
        val behavior = bottomSheet.behavior
        val callback = SheetStateCallback(bottomSheet)
        behavior.addBottomSheetCallback(callback)
    }
}
