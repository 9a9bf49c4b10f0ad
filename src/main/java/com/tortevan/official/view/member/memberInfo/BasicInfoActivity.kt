/*
 * Shows and edits the member's basic profile. A RecyclerView lists MemberInfoData items, and
 * tapping an item opens a bottom sheet for gender, birthday, city or account deletion, or adds the
 * password fragment. The avatar runs its own chain: a picked or captured image goes through
 * onActivityResult into CropImage, and the cropped file is uploaded with editAvatar. Member data
 * and avatar updates arrive through two LiveData streams observed with BasicInfoBinder. The sheet
 * actions receive this activity as BasicInfoHost, together with their dialog.
 */
package com.tortevan.official.view.member.memberInfo

import adapter.CityAdapter
import adapter.MemberInfoAdapter
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.action.BasicInfoBinder
import app.dialog.action.BasicInfoHost
import app.dialog.action.CameraCaptureAction
import app.dialog.action.CancelDialogAction
import app.dialog.action.CityItemListener
import app.dialog.action.DismissAction
import app.dialog.action.DismissSheetAction
import app.dialog.action.EditPwdFragment
import app.dialog.action.GalleryPickerAction
import app.dialog.action.SaveBirthdateAction
import app.dialog.action.SaveCityAction
import app.dialog.action.SaveGenderAction
import app.dialog.action.SelectFemaleAction
import app.dialog.action.SelectMaleAction
import app.dialog.action.SelectOtherGenderAction
import base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.fakeData.MemberInfoData
import com.tortevan.official.network.api.dataModel.MemberInfoResponse
import com.tortevan.official.view.WebViewActivity
import com.tortevan.official.view.member.myLevel.MyLevelActivity
import com.theartofdev.edmodo.cropper.CropImage
import extensions.setOnClick as setClickListener
import extensions.setStatusBarColor
import java.io.File
import java.time.LocalDate
import java.util.Locale
import membercenter.MemberCenterViewModel
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.common.AppPrefs
import factory.ViewModelFactory

@Suppress("SpellCheckingInspection", "ControlFlowWithEmptyBody")
class BasicInfoActivity: BaseActivity(), BasicInfoHost{

    companion object{
        const val DEFAULT_INDEX = 0

        /**
         * Both avatar image views call this. Each call inflates a new sheet, so nothing carries
         * over between opens. The gallery and camera actions get the activity and the dialog, and
         * cancel only dismisses.
         */
        fun showAvatarDialog(activity: BasicInfoActivity) {
            val dialog = BottomSheetDialog(activity)
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_edit_avartar, null)

            view.findViewById<TextView>(R.id.btn_choose_from_local).setClickListener(GalleryPickerAction(activity,dialog))
            view.findViewById<TextView>(R.id.btn_take_a_photo).setClickListener(CameraCaptureAction(activity,dialog))
            view.findViewById<TextView>(R.id.btn_cancel).setClickListener(dialog::dismiss)

            dialog.setContentView(view)
            dialog.show()
        }
    }

    override lateinit var memberInfoData: MemberInfoData

    lateinit var memberInfoAdapter: MemberInfoAdapter

    lateinit var cityAdapter: CityAdapter

    @JvmField var memberInfoResponse:MemberInfoResponse? = null

    /**
     * Lazy, so the provider is only reached once the activity exists. ViewModelProvider keeps one
     * instance for this activity scope, and MemberViewModelFactory is used only when none exists
     * yet. createViewModel returns this same instance.
     */
    override val viewModel: MemberCenterViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(MemberViewModelFactory)).get(MemberCenterViewModel::class.java)
    }

    /**
     * Read when the gender sheet opens. Only "female", "male" and "other" pre-activate a button,
     * and any other value, including null, leaves all three inactive.
     */
    override var gender: String? = null
    /**
     * Passed to each new CityAdapter as its initial selection.
     */
    @JvmField var currentCity: String? = null
    /**
     * When non-null, it presets the three birthday pickers. When null, they keep the values their
     * ranges leave them at.
     */
    @JvmField var birthday: LocalDate? = null
    /**
     * The image that request code 1 crops. It is written to and read from the bundle under
     * "saveUri" so it survives the activity being recreated.
     */
    var avatarUri: Uri? = null



    /**
     * Handles three request codes. The CropImage code uploads the cropped file, code 1 crops
     * avatarUri, and code 0 crops the Uri returned in the Intent. Codes 1 and 0 both feed back
     * into the CropImage code through start(this).
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                val result = CropImage.getActivityResult(data)
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val file = File(result.uri.path)
                        val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
                        val body = MultipartBody.Part.createFormData("avatar", file.name, requestFile)
                        // A missing token becomes an empty string, so editAvatar always receives a
                        // non-null value.
                        val token = AppPrefs.preferences.getString("access_token", "")?: ""
                        viewModel.repository.editAvatar(token, body)
                    }
                    CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                        val error = result.error
                    }
                    else -> {
                    }

                }

            }
            // The returned Intent is ignored here. The image location comes from avatarUri, which
            // is why that field is saved across recreation.
            1 -> if (resultCode == Activity.RESULT_OK) {
                CropImage.activity(avatarUri)
                    .start(this)
            }
            // A cancelled result or an Intent without a data Uri returns early, so no crop is
            // started.
            0 -> {
                if (resultCode != Activity.RESULT_OK) return
                val imageUri = data?.data ?: return
                CropImage.activity(imageUri)
                    .start(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basic_info)

        setStatusBarColor(getColor(R.color.colorFFFFFF))

        // One instance supplies both the list items below and the cities for the living-area
        // sheet.
        memberInfoData = MemberInfoData(this)

        memberInfoAdapter = MemberInfoAdapter(this).apply {
            setItems(memberInfoData.items)
        }

        findViewById<RecyclerView>(R.id.recyclerview).apply {
            layoutManager = LinearLayoutManager(this@BasicInfoActivity)
            adapter = memberInfoAdapter
        }

        // This pairs with onSaveInstanceState. Without it, a camera result arriving after
        // recreation would crop a null Uri.
        if(savedInstanceState != null){
            savedInstanceState.getString("saveUri")
                ?.let { avatarUri = Uri.parse(it) }
        }

        // The same binder class serves both streams, told apart by its second argument (0 for
        // memberInfo, 1 for avatar). Both are bound to this activity's lifecycle.
        viewModel.memberInfo.observe(this, BasicInfoBinder(this, 0))
        viewModel.avatar.observe(this, BasicInfoBinder(this, 1))

        // Starts the member-info load only after both observers are in place.
        viewModel.repository.loadMemberInfo()

        // Dispatch compares item.title with localized strings. An item is handled only if its
        // title equals one of these resources in the current locale, and any other title is
        // silently ignored.
        memberInfoAdapter.itemClickListener = object : MemberInfoAdapter.OnItemClickListener{

            override fun onItemClick(item: MemberInfoData.Item) {
                when(item.title){
                    getString(R.string.my_level) -> startActivity(Intent(this@BasicInfoActivity,MyLevelActivity::class.java))
                    // Added on top of the activity's container and put on the back stack, so Back
                    // removes the fragment before it closes the activity.
                    getString(R.string.edit_pwd) -> EditPwdFragment().apply {
                        supportFragmentManager.beginTransaction()
                            .add(R.id.container_activity_basic_info,this)
                            .addToBackStack("fragment")
                            .commit()
                    }
                    // Email and phone rows are matched on purpose so their taps do nothing.
                    getString(R.string.email),getString(R.string.phone)->{}
                    getString(R.string.gender)->{
                        val dialog = BottomSheetDialog(this@BasicInfoActivity)
                        val contentView = LayoutInflater.from(this@BasicInfoActivity)
                            .inflate(R.layout.dialog_edit_gender, null)
                        contentView.findViewById<TextView>(R.id.btn_cancel_gender).setClickListener(DismissAction(dialog))
                        contentView.findViewById<TextView>(R.id.btn_yes_gender).setClickListener(SaveGenderAction(this@BasicInfoActivity,dialog))
                        contentView.findViewById<TextView>(R.id.btn_man).setClickListener(SelectMaleAction(contentView,this@BasicInfoActivity))
                        contentView.findViewById<TextView>(R.id.btn_woman).setClickListener(SelectFemaleAction(contentView,this@BasicInfoActivity))
                        contentView.findViewById<TextView>(R.id.btn_other).setClickListener(SelectOtherGenderAction(contentView,this@BasicInfoActivity))
                        dialog.setContentView(contentView)
                        // Marks the stored choice before showing. Changing the selection
                        // afterwards is left to the Select*Action handlers on the same
                        // contentView.
                        when(gender){
                            "female" -> {
                                contentView.findViewById<TextView>(R.id.btn_woman).isActivated = true
                            }
                            "male" ->{
                                contentView.findViewById<TextView>(R.id.btn_man).isActivated = true
                            }
                            "other" -> {
                                contentView.findViewById<TextView>(R.id.btn_other).isActivated = true
                            }
                            else ->{

                            }
                        }
                        setupBottomSheet(dialog)
                        dialog.show()
                    }
                    getString(R.string.birthday)->{
                        val dialog = BottomSheetDialog(this@BasicInfoActivity)
                        val contentView = LayoutInflater.from(this@BasicInfoActivity)
                            .inflate(R.layout.dialog_edit_birthday, null)
                        contentView.findViewById<TextView>(R.id.btn_cancel_birth).setClickListener(CancelDialogAction(dialog))
                        contentView.findViewById<TextView>(R.id.btn_yes_birth).setClickListener(SaveBirthdateAction(this@BasicInfoActivity,contentView,dialog))

                        // The ranges are set before any value is applied, because NumberPicker
                        // keeps its value within minValue..maxValue. The day range stays 1..31
                        // whatever month is chosen.
                        contentView.findViewById<NumberPicker>(R.id.num_day).maxValue = 31
                        contentView.findViewById<NumberPicker>(R.id.num_day).minValue = 1
                        contentView.findViewById<NumberPicker>(R.id.num_month).maxValue = 12
                        contentView.findViewById<NumberPicker>(R.id.num_month).minValue = 1
                        contentView.findViewById<NumberPicker>(R.id.num_year).maxValue = 2020
                        contentView.findViewById<NumberPicker>(R.id.num_year).minValue = 1900

                        // Without a birthday the pickers are not preset, so the sheet opens at the
                        // range defaults.
                        birthday?.let {
                            contentView.findViewById<NumberPicker>(R.id.num_year).value = it.year
                            contentView.findViewById<NumberPicker>(R.id.num_month).value = it.monthValue
                            contentView.findViewById<NumberPicker>(R.id.num_day).value = it.dayOfMonth
                        }

                        dialog.setContentView(contentView)
                        setupBottomSheet(dialog)
                        dialog.show()
                    }
                    getString(R.string.living_area)->{
                        // A new adapter is built on every open, seeded with currentCity.
                        // cityAdapter is lateinit and stays unassigned until this sheet has been
                        // opened once.
                        cityAdapter = CityAdapter(currentCity).apply{
                            cities = memberInfoData.cities
                        }

                        val dialog = BottomSheetDialog(this@BasicInfoActivity)
                        val contentView = LayoutInflater.from(this@BasicInfoActivity)
                            .inflate(R.layout.dialog_edit_city, null)
                        contentView.findViewById<RecyclerView>(R.id.recyclerview_edit_city).apply {
                            layoutManager = LinearLayoutManager(this@BasicInfoActivity)
                            adapter = cityAdapter
                        }
                        contentView.findViewById<TextView>(R.id.btn_cancel_city).setClickListener(DismissSheetAction(dialog))
                        contentView.findViewById<TextView>(R.id.btn_yes_city).setClickListener(SaveCityAction(this@BasicInfoActivity,dialog))
                        dialog.setContentView(contentView)

                        // The item listener is attached after the RecyclerView already holds the
                        // adapter.
                        cityAdapter.setListener(CityItemListener())
                        setupBottomSheet(dialog)
                        dialog.show()
                    }
                    // Confirm opens WebViewActivity with an account-cancel page address under the
                    // "Url" extra. The address embeds the default locale's language code, for
                    // example "fr" for a French locale. It then dismisses the sheet, while "later"
                    // only dismisses.
                    getString(R.string.delete_account)->{
                        val dialog = BottomSheetDialog(this@BasicInfoActivity)
                        val contentView = LayoutInflater.from(this@BasicInfoActivity)
                            .inflate(R.layout.dialog_check_to_delete_account, null)

                        contentView.findViewById<TextView>(R.id.btn_confirm).setClickListener {
                            val intent = Intent(this@BasicInfoActivity, WebViewActivity::class.java)
                                .apply {
                                    putExtra("Url", "https://www.memberportal.example/${Locale.getDefault().language}/account_cancel")
                                }
                            startActivity(intent)
                            dialog.dismiss() }
                        contentView.findViewById<TextView>(R.id.btn_later).setClickListener{ dialog.dismiss() }
                        dialog.setContentView(contentView)
                        setupBottomSheet(dialog)
                        dialog.show()
                    }
                }
            }
        }

        // The avatar and the edit icon open the same sheet.
        findViewById<ImageView>(R.id.imgv_avartar).setClickListener { showAvatarDialog(this) }
        findViewById<ImageView>(R.id.imgv_edit).setClickListener{ showAvatarDialog(this) }
        findViewById<ImageView>(R.id.imgv_back).setClickListener{ finish() }
    }

    /**
     * Shared with EditPwdFragment, which hides the old-password row for an account without one.
     */
    override fun createViewModel(): ViewModel = viewModel

    /**
     * Stores avatarUri only when set. The key must match the "saveUri" read in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        avatarUri?.let { outState.putString("saveUri", it.toString()) }
    }

    /**
     * Used by every profile sheet.
     */
    fun setupBottomSheet(dialog: BottomSheetDialog){
        dialog.behavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            // With peekHeight 0 and the dismiss on STATE_COLLAPSED below, dragging the sheet down
            // closes it instead of leaving a collapsed strip.
            peekHeight = 0
            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback(){
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED)
                        dialog.dismiss()
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
            })
        }
    }

}
