package com.tortevan.official.view.member

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.graphics.BitmapFactory
import android.os.Looper
import android.provider.MediaStore
import android.text.InputType
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.common.AppPrefs
import app.dialog.action.BasicInfoFragment
import app.dordatra.DordaTraFragment
import app.memberpage.MemberFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.tortevan.official.R
import com.tortevan.official.view.MainActivity
import com.tortevan.official.view.WebViewActivity
import com.tortevan.official.view.WelcomeActivity
import com.tortevan.official.view.member.memberInfo.BasicInfoActivity
import com.tortevan.official.view.member.memberInfo.MemberInfoActivity
import com.tortevan.official.view.member.myLevel.MyLevelActivity
import com.tortevan.official.view.recharge.RechargeActivity
import java.io.File
import java.net.URL
import membercenter.MemberCenterViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rent.viewmodel.RechargeStatusViewModel
import server.BackendServer
import com.tortevan.official.idleUntil as waitFor

/** The member tab, profile, change password, log-out and my level, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MemberCenterTest {
    /**
     * Started fresh in setUp for each test, on the app's fixed port 8765.
     */
    private lateinit var server: BackendServer
    private val opened = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        // Only the access token is stored, and commit() writes it before any screen starts.
        server = BackendServer().start(8765)
        AppPrefs.preferences.edit().putString("access_token", server.login("demo")[0]).commit()
    }

    /** Closes the screens, so that none observes the app's shared LiveData in later tests. */
    @After
    fun tearDown() {
        opened.forEach { it.close() }
        server.stop()
    }

    /**
     * The controller is recorded before setup(), so it is closed in tearDown even if setup throws.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { opened += it }.setup().get()

    private fun memberTab(): MainActivity = start(MainActivity::class.java).also {
        // f3 is the member tab. Its name view may not exist yet, and toString() of a null text
        // gives "null", so the wait keeps polling.
        it.findViewById<BottomNavigationView>(R.id.nvgationview)!!.selectedItemId = R.id.f3
        waitFor { it.findViewById<TextView>(R.id.tv_person_display_name)?.text.toString() == "demo" }
    }

    /** Taps the row of a list whose title view (titleId) shows title. */
    private fun tapRow(list: View, titleId: Int, title: String) {
        // Only rows laid out on screen are searched. The tall h2000dp screen in @Config gives
        // every row room, so none is left unbound. first() throws if no row shows the title.
        val rows = list as RecyclerView
        (0 until rows.childCount).map(rows::getChildAt)
            .first { it.findViewById<TextView>(titleId)?.text == title }.let { (it.findViewById<View>(R.id.vg_viewholder_member_page) ?: it).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tapInDialog(id: Int) {
        // Only the most recently shown dialog is searched, so each tap assumes the dialog it needs
        // is on top.
        ShadowDialog.getLatestDialog().findViewById<View>(id)!!.performClick()
    }

    private fun basicInfo(): BasicInfoActivity = start(BasicInfoActivity::class.java).also {
        // The profile rows are filled only after the member info response arrives.
        waitFor { it.memberInfoResponse != null }
    }

    /** A 3 x 2 PNG, the photo the gallery or the camera gives. */
    private val photo = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGNwaDgAQQxwFgBXFAkBU3oiMwAAAABJRU5ErkJggg==", 0)

    /**
     * Rows used below: 4 is the e-mail, 6 gender, 7 birthday and 8 living area.
     */
    private fun subtitle(activity: BasicInfoActivity, row: Int) = activity.memberInfoData.items[row].subtitle

    @Test
    fun memberTabShowsTheMember() {
        val main = memberTab()
        // These are the seeded member's credit, red packet, coupon and reduction counts.
        assertEquals("500", main.findViewById<TextView>(R.id.tv_credit_number)!!.text.toString())
        assertEquals("3", main.findViewById<TextView>(R.id.tv_red_packet_number)!!.text.toString())
        assertEquals("2", main.findViewById<TextView>(R.id.tv_coupon_number)!!.text.toString())
        assertEquals("1", main.findViewById<TextView>(R.id.tv_reduction_number)!!.text.toString())
    }

    @Test
    fun barcodeOpensAndRechargeLinkStartsRecharge() {
        val main = memberTab()
        // The recharge link only appears once the recharge status is true, so the test waits for
        // it before opening the barcode panel.
        waitFor { (main.findViewModel() as RechargeStatusViewModel).rechargeStatus.value == true }
        main.findViewById<View>(R.id.btn_open_barcode)!!.performClick()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.gp_expand_region)!!.visibility)
        main.findViewById<View>(R.id.tv_recharge)!!.performClick()
        assertEquals(RechargeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun memberInfoRowOpensTheCreatorsTabs() {
        val main = memberTab()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<MemberFragment>().single()
        // ViewModelProvider with the fragment as owner returns the instance the fragment already
        // uses, so this waits for the data the tab itself loads.
        waitFor { ViewModelProvider(tab)[MemberCenterViewModel::class.java].memberInfo.value != null }
        tapRow(main.findViewById(R.id.rcycview_member_page)!!, R.id.title, main.getString(R.string.member_info))
        assertEquals(MemberInfoActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun logOutClearsTheTokensAndReturnsToWelcome() {
        val main = memberTab()
        tapRow(main.findViewById(R.id.rcycview_member_page)!!, R.id.title, main.getString(R.string.logout))
        // Log-out overwrites the stored access token, and the app then sends the user to the
        // welcome screen.
        waitFor { AppPrefs.preferences.getString("access_token", null) == "" }
        assertEquals(WelcomeActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun basicInfoShowsTheMember() {
        val activity = basicInfo()
        assertEquals("demo", activity.findViewById<TextView>(R.id.tv_user_name)!!.text.toString())
        assertEquals("demo@app.example", subtitle(activity, 4))
    }

    @Test
    fun pickedAvatarIsCroppedAndUploaded() {
        val activity = basicInfo()
        activity.findViewById<View>(R.id.imgv_avartar)!!.performClick()
        tapInDialog(R.id.btn_choose_from_local)
        // Robolectric does not start activities; it records them, and the test answers each
        // request for a result itself.
        val pick = shadowOf(activity).nextStartedActivityForResult
        // a 3 x 2 PNG picked from the gallery
        val png = File(activity.cacheDir, "picked.png").apply { writeBytes(photo) }
        // Hands back the file's Uri as the gallery's reply. The app is expected to respond by
        // requesting a crop.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        val crop = shadowOf(activity).nextStartedActivityForResult
        // Creating the crop activity with the app's intent makes it finish with RESULT_OK on its
        // own, and its result intent is passed back as the crop reply.
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).create().get()
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).resultCode)
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).resultIntent)
        // The upload is done once the view model's avatar holds a URL containing /avatar/ from the
        // server.
        waitFor { activity.viewModel.avatar.value?.contains("/avatar/") == true }
    }

    @Test
    fun cameraPhotoIsCroppedAndUploaded() {
        // androidx FileProvider keeps the roots of an earlier test, whose storage folders are gone
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val activity = basicInfo()
        activity.findViewById<View>(R.id.imgv_edit)!!.performClick()
        tapInDialog(R.id.btn_take_a_photo)
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // the camera's part: it writes the photo to the Uri the app handed it
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Written through the content resolver, which resolves the FileProvider Uri to the app's
        // own file.
        activity.contentResolver.openOutputStream(output)!!.use { it.write(photo) }
        // The camera returns an empty result intent, because the photo is already in the file at
        // EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent())
        val crop = shadowOf(activity).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).create().get()
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).resultCode)
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).resultIntent)
        waitFor { activity.viewModel.avatar.value?.contains("/avatar/") == true }
        val avatar = URL(activity.viewModel.avatar.value).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(2 to 2, avatar.width to avatar.height)
    }

    @Test
    fun genderIsSaved() {
        val activity = basicInfo()
        tapRow(activity.findViewById(R.id.recyclerview)!!, R.id.tv_title_member_info, activity.getString(R.string.gender))
        tapInDialog(R.id.btn_woman)
        // Picking the option alone saves nothing; the yes button sends the choice to the server.
        tapInDialog(R.id.btn_yes_gender)
        waitFor { subtitle(activity, 6) == activity.getString(R.string.female) }
    }

    @Test
    fun birthdayIsSavedAsYearMonthDay() {
        val activity = basicInfo()
        tapRow(activity.findViewById(R.id.recyclerview)!!, R.id.tv_title_member_info, activity.getString(R.string.birthday))
        val sheet = ShadowDialog.getLatestDialog()
        // Sets the pickers directly, as scrolling them would, before confirming.
        sheet.findViewById<NumberPicker>(R.id.num_year)!!.value = 1995
        sheet.findViewById<NumberPicker>(R.id.num_month)!!.value = 3
        sheet.findViewById<NumberPicker>(R.id.num_day)!!.value = 7
        tapInDialog(R.id.btn_yes_birth)
        // Month and day are zero-padded to two digits, so month 3 shows as 03.
        waitFor { subtitle(activity, 7) == "1995-03-07" }
    }

    @Test
    fun cityIsSaved() {
        val activity = basicInfo()
        tapRow(activity.findViewById(R.id.recyclerview)!!, R.id.tv_title_member_info, activity.getString(R.string.living_area))
        // Tapping the city row in the dialog's list only selects it; the yes button saves it.
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_edit_city)!!, R.id.tv_city, "新竹市")
        tapInDialog(R.id.btn_yes_city)
        waitFor { subtitle(activity, 8) == "新竹市" }
    }

    /**
     * Fills the original, new and confirmation fields and returns the confirm button without
     * clicking it, so a caller can either click it or check whether it is enabled.
     */
    private fun editPassword(activity: BasicInfoActivity, old: String, new: String, confirm: String): View {
        tapRow(activity.findViewById(R.id.recyclerview)!!, R.id.tv_title_member_info, activity.getString(R.string.edit_pwd))
        activity.findViewById<EditText>(R.id.et_origin_pwd_edit_page)!!.setText(old)
        activity.findViewById<EditText>(R.id.et_pwd_edit_page)!!.setText(new)
        activity.findViewById<EditText>(R.id.et_pwd_confirm)!!.setText(confirm)
        return activity.findViewById(R.id.btn_confirm_change)!!
    }

    @Test
    fun passwordIsChanged() {
        val activity = basicInfo()
        editPassword(activity, "Demo1234", "Better99", "Better99").performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.edit_pwd_successful) }
        // After a successful change, the password page is popped off the back stack.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun shortOrMismatchedNewPasswordCannotBeConfirmed() {
        val activity = basicInfo()
        // A confirmation that differs disables the button and shows the mismatch prompt.
        assertFalse(editPassword(activity, "Demo1234", "Better99", "Better98").isEnabled)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_promt_pwd_confirm)!!.visibility)
        // A matching pair of only 3 characters still leaves the button disabled, so a length rule
        // applies too.
        activity.findViewById<EditText>(R.id.et_pwd_edit_page)!!.setText("Bet")
        activity.findViewById<EditText>(R.id.et_pwd_confirm)!!.setText("Bet")
        assertFalse(activity.findViewById<View>(R.id.btn_confirm_change)!!.isEnabled)
        for ((eye, field) in listOf(R.id.imgv_show_pwd_origin to R.id.et_origin_pwd_edit_page, R.id.imgv_show_pwd to R.id.et_pwd_edit_page,
                R.id.imgv_show_pwd_confirm to R.id.et_pwd_confirm)) {
            activity.findViewById<View>(eye)!!.performClick()
            // Each eye icon switches its own field to visible-password text input.
            assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, activity.findViewById<EditText>(field)!!.inputType)
        }
    }

    @Test
    fun deleteAccountOpensTheCancelPage() {
        val activity = basicInfo()
        tapRow(activity.findViewById(R.id.recyclerview)!!, R.id.tv_title_member_info, activity.getString(R.string.delete_account))
        // Confirming the dialog opens the account cancel page in WebViewActivity rather than
        // deleting anything in the app.
        tapInDialog(R.id.btn_confirm)
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("Url")!!.endsWith("/account_cancel"))
    }

    @Test
    fun creatorPhoneIsSaved() {
        val activity = start(MemberInfoActivity::class.java)
        val phone = { activity.findViewById<TextView>(R.id.tv_subtitle_phone)!!.text.toString() }
        // The seeded member's phone number must load before the row is edited.
        waitFor { phone() == "0212345678" }
        activity.findViewById<View>(R.id.vg_phone)!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.edittext)!!.setText("0287654321")
        tapInDialog(R.id.btn_yes_edittext)
        waitFor { phone() == "0287654321" }
    }

    @Test
    fun basicInfoTabSavesTheBirthday() {
        val activity = start(MemberInfoActivity::class.java)
        val tab = activity.supportFragmentManager.fragments.filterIsInstance<BasicInfoFragment>().single()
        // The same profile rows live in a tab of MemberInfoActivity, so this waits on the
        // fragment's own response.
        waitFor { tab.memberInfoResponse != null }
        tapRow(tab.rootView.findViewById(R.id.recyclerview)!!, R.id.tv_title_member_info, activity.getString(R.string.birthday))
        ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.num_year)!!.value = 1985
        ShadowDialog.getLatestDialog().findViewById<NumberPicker>(R.id.num_month)!!.value = 11
        tapInDialog(R.id.btn_yes_birth)
        // Only the year and month are changed, and the expected day 01 shows the day picker
        // starting at 1.
        waitFor { tab.memberInfoData.items[7].subtitle == "1985-11-01" }
    }

    private fun myLevel(): MyLevelActivity {
        val info = basicInfo()
        tapRow(info.findViewById(R.id.recyclerview)!!, R.id.tv_title_member_info, info.getString(R.string.my_level))
        // The intent the profile screen recorded for the My Level row is used to start
        // MyLevelActivity directly, so the extras the app passes are kept.
        return start(MyLevelActivity::class.java, shadowOf(info).nextStartedActivity)
    }

    @Test
    fun myLevelShowsTheLevelAndItsRulesAndApplies() {
        val activity = myLevel()
        // Group 1, child 2 holds a points rule from the server. Waiting on both it and the member
        // type makes sure both requests have arrived.
        waitFor { activity.myLevelData.levelGroups[1].childList[2].subTitle == "100dollars = 2points" && activity.findViewById<TextView>(R.id.tv_member_type)!!.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.normal_member), activity.findViewById<TextView>(R.id.tv_member_type)!!.text.toString())
        activity.findViewById<View>(R.id.btn_apply)!!.performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.getStringExtra("Url")!!.endsWith("/web/comicists/apply"))
    }

    @Test
    fun myLevelFollowsTheMembersRecharges() {
        server.addRecharge("demo", 1000)
        val normal = myLevel()
        waitFor { normal.findViewById<TextView>(R.id.tv_member_type)!!.text.isNotEmpty() }
        // After a 1000 recharge, the text asks for 2000 more, so the next level sits at 3000 in
        // total.
        assertEquals("Spend 2000dollars more to become a loyal member", normal.findViewById<TextView>(R.id.tv_renew_condition)!!.text.toString())
        // Adding 2000 brings the total to 3000. A new pair of screens then shows the loyal level,
        // with the renew condition hidden.
        server.addRecharge("demo", 2000)
        val loyal = myLevel()
        waitFor { loyal.findViewById<TextView>(R.id.tv_member_type)!!.text.isNotEmpty() }
        assertEquals(loyal.getString(R.string.loyal_member), loyal.findViewById<TextView>(R.id.tv_member_type)!!.text.toString())
        assertEquals(View.GONE, loyal.findViewById<View>(R.id.tv_renew_condition)!!.visibility)
    }

    @Test
    fun lastLevelGroupOpensRenewQualification() {
        val activity = myLevel()
        val groups = activity.findViewById<ExpandableListView>(R.id.explv_my_level)!!
        // Clicks the fifth visible row, the last level group while the groups are collapsed. The
        // looper then runs the fragment transaction that shows the renew qualification fragment.
        groups.performItemClick(groups.getChildAt(4), 4, 4)
        shadowOf(Looper.getMainLooper()).idle()
        val renew = activity.supportFragmentManager.fragments.filterIsInstance<DordaTraFragment>().single()
        waitFor { renew.dordaTraData.normalChildren.size == 2 }
    }
}
