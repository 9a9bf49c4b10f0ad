/*
 * Exercises the welcome, log-in, sign-up, social sign-in, password reset and web page flows of
 * WelcomeActivity under Robolectric, with a backend started for each test instance by startBackend
 * and stopped after each test. The helpers read the activity field, so startWelcome or a direct
 * build must run before view, tap, shown or nextStarted are used. tap advances the main looper
 * after each click, and idleUntil waits for asynchronous results that appear as toasts, fragments
 * or started activities. Social tests give test tokens to the Google, Facebook and Firebase
 * sign-in classes, and verification codes are read back with the server's lastSmsCode.
 */
package app.signup

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.common.AppPrefs
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import com.tortevan.official.R
import com.tortevan.official.idleUntil
import com.tortevan.official.startBackend
import com.tortevan.official.startManifestProviders
import com.tortevan.official.util.customView.CustomEditxtView
import com.tortevan.official.view.MainActivity
import com.tortevan.official.view.WebViewActivity
import com.tortevan.official.view.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The start, welcome and sign-in jobs, each from WelcomeActivity against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    /**
     * JUnit makes a new instance for every test, so this initializer starts a separate backend for
     * each test.
     */
    private val server = startBackend()
    private lateinit var activity: FragmentActivity

    @After
    fun stopServer() {
        // Clears the test tokens that the social sign-in tests set, so no later test starts signed
        // in through them.
        GoogleSignIn.setTestIdToken(null)
        LoginManager.setTestAccessToken(null)
        FirebaseAuth.setTestCredential(null, null)
        server.stop()
    }

    private fun startWelcome(): WelcomeActivity {
        // The manifest providers are started first, before WelcomeActivity is created.
        startManifestProviders()
        // Stores the activity for the other helpers, which all read it.
        return Robolectric.buildActivity(WelcomeActivity::class.java).setup().get().also { activity = it }
    }

    /**
     * Returns the fragment now in the welcome container, which tells the tests which page is
     * shown.
     */
    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.container_welcome_page)

    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    /**
     * Advances the main looper clock by 600 ms after the click, so work the click posted with a
     * delay up to that length runs before the next step.
     */
    private fun tap(id: Int) {
        view<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    private fun type(id: Int, text: String) = view<EditText>(id).setText(text)

    /** Leaves the field as the user's next tap would, which runs its focus listener. */
    private fun leave(field: View) = field.onFocusChangeListener.onFocusChange(field, false)

    /**
     * vg_account is a CustomEditxtView, whose editable field is the inner et_custom_editxt.
     */
    private fun account() = view<CustomEditxtView>(R.id.vg_account).view.findViewById<EditText>(R.id.et_custom_editxt)!!

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * btn_login belongs to WelcomeFragment, so the test waits for that fragment before tapping.
     */
    private fun openLogin() {
        startWelcome()
        idleUntil { shown() is WelcomeFragment }
        tap(R.id.btn_login)
    }

    /**
     * Consumes the intent, so each call returns the next started activity in order.
     */
    private fun nextStarted(): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun withoutTokenTheWelcomeScreenOffersLogInAndSignUp() {
        startWelcome()
        idleUntil { shown() is WelcomeFragment }
        // Without a stored token, the welcome screen starts with this toast.
        assertEquals("You have not logged in yet", toast())
        tap(R.id.btn_login)
        assertTrue(shown() is LoginFragment)
        // Back pops the log-in page and shows the welcome page again, so its sign-up button is
        // reachable.
        activity.onBackPressed()
        tap(R.id.btn_signup)
        assertTrue(shown() is SignupFragment)
    }

    @Test
    fun withStoredTokenTheStartGoesToMainAfterThreeSeconds() {
        startManifestProviders()
        // The token is stored before WelcomeActivity is built, so the start screen finds it.
        AppPrefs.preferences.edit().putString("access_token", server.login("demo")[0]).commit()
        activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // Each check first advances the clock by 3 seconds, so the delayed start of MainActivity
        // gets to run.
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); activity.isFinishing }
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun passwordLogInShowsTheServersMessageOrGoesToMain() {
        openLogin()
        type(R.id.et_account_login_page, "demo")
        type(R.id.et_pwd_login_page, "wrong1")
        tap(R.id.btn_login_loginPage)
        // The wrong password yields the server's own error message as a toast.
        idleUntil { toast() == "The user credentials were incorrect." }

        type(R.id.et_pwd_login_page, "Demo1234")
        tap(R.id.imgv_show_pwd)
        // The eye icon switches the field to visible password input.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, view<EditText>(R.id.et_pwd_login_page).inputType)
        tap(R.id.checkbox_remember_me)
        tap(R.id.btn_login_loginPage)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val main = nextStarted()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Both flags are set, so MainActivity replaces the welcome task and back cannot return to
        // log-in.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 && main.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals("demo", AppPrefs.preferences.getString("account", ""))
        // The key is present with an empty value, since an absent key would return the null
        // default, so the password itself is not kept.
        assertEquals("", AppPrefs.preferences.getString("password", null))
        assertTrue(AppPrefs.preferences.getString("access_token", "")!!.isNotEmpty())
    }

    @Test
    fun unknownGoogleAccountRegistersSociallyThenLogsIn() {
        // The id token is three dot-separated parts with the URL-safe Base64 claims in the middle,
        // where the Google sign-in reads the subject and email.
        val claims = Base64.encodeToString("""{"sub":"g-42","email":"gina@app.example"}""".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        GoogleSignIn.setTestIdToken("h.$claims.s")
        openLogin()
        // Taps the Google button, takes the request it started for a result, clears the queue so
        // later nextStarted calls see only what follows, and answers the request with RESULT_OK.
        val googleLogIn = {
            tap(R.id.btn_login_google)
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).clearNextStartedActivities()
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent())
        }
        googleLogIn()
        // The server does not know this Google subject yet, so the app opens social registration
        // instead of signing in.
        idleUntil { shown() is SocialRegisterFragment }
        assertEquals("Sign up with your Google account", view<TextView>(R.id.tv_title_social_login_page).text)
        // The email is filled in from the token's claims.
        assertEquals("gina@app.example", view<EditText>(R.id.et_email).text.toString())

        account().setText("gina")
        leave(account())
        idleUntil { toast() == "This account is available" }
        type(R.id.et_phone, "0933000222")
        tap(R.id.btn_send_verify_code)
        idleUntil { toast() == "Verification code sent" }
        // The code is read from the server, the same one sent to this phone.
        type(R.id.et_sms_code, server.lastSmsCode("0933000222"))
        tap(R.id.checkbox_agree_rule)
        assertTrue(view<View>(R.id.btn_signup_socialmedia_login_page).isEnabled)
        tap(R.id.btn_signup_socialmedia_login_page)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the dialog after registration opens MainActivity.
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)

        activity.onBackPressed()
        // The account now exists, so the second Google sign-in goes straight to MainActivity
        // without registration.
        googleLogIn()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun facebookOnSignUpPageSendsTheTokenAndOpensSocialRegistration() {
        // The Facebook button on the sign-up page also leads to social registration, here with a
        // fixed test token.
        LoginManager.setTestAccessToken("fb-token-7")
        startWelcome()
        idleUntil { shown() is WelcomeFragment }
        tap(R.id.btn_signup)
        tap(R.id.btn_login_fb)
        idleUntil { shown() is SocialRegisterFragment }
        assertEquals("Sign up with your Facebook account", view<TextView>(R.id.tv_title_social_login_page).text)
        // The email field remains focusable, so the user can type it here.
        assertTrue(view<EditText>(R.id.et_email).isFocusable)
    }

    @Test
    fun appleLogInOpensSocialRegistration() {
        // The Firebase credential drives the Apple button, which also ends in social registration.
        FirebaseAuth.setTestCredential("apple-id-token", "apple-access-token")
        openLogin()
        tap(R.id.btn_login_apple)
        idleUntil { shown() is SocialRegisterFragment }
        assertEquals("Sign up with your Apple ID", view<TextView>(R.id.tv_title_social_login_page).text)
    }

    @Test
    fun signUpChecksTheFieldsSendsTheCodeAndRegisters() {
        startWelcome()
        idleUntil { shown() is WelcomeFragment }
        tap(R.id.btn_signup)
        // With no phone number entered, sending a code stops at this toast.
        tap(R.id.btn_send_verify_code)
        assertEquals("Please enter your phone number", toast())

        account().setText("newbie")
        // Account, password, confirmation and email are each checked when their field loses focus,
        // which leave triggers.
        leave(account())
        idleUntil { toast() == "This account is available" }
        type(R.id.et_pwd_signup_page, "abc12345")
        leave(view(R.id.et_pwd_signup_page))
        type(R.id.et_pwd_confirm, "abc12345")
        leave(view(R.id.et_pwd_confirm))
        type(R.id.et_email, "newbie+art@app.example")
        leave(view(R.id.et_email))
        idleUntil { toast() == "This email is available" }
        type(R.id.et_phone, "0922000111")
        tap(R.id.btn_send_verify_code)
        idleUntil { toast() == "Verification code sent" }
        // After a sent code the button is disabled and counts down from 60.
        assertFalse(view<View>(R.id.btn_send_verify_code).isEnabled)
        assertEquals("Resend(60)", view<TextView>(R.id.btn_send_verify_code).text.toString())
        tap(R.id.imgv_show_pwd)
        tap(R.id.imgv_show_pwd_confirm)
        listOf(R.id.et_pwd_signup_page, R.id.et_pwd_confirm).forEach {
            assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, view<EditText>(it).inputType)
        }
        type(R.id.et_sms_code, server.lastSmsCode("0922000111"))
        tap(R.id.checkbox_agree_rule)
        assertTrue(view<View>(R.id.btn_signup_signup_page).isEnabled)
        tap(R.id.btn_signup_signup_page)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The success dialog's link leads back to the log-in page.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRegisterSuccessToLogin)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown() is LoginFragment)
        // Finishes by logging the new account in directly at the server, after the user was
        // created through the screens.
        server.login("newbie")
    }

    @Test
    fun forgotPasswordSetsANewPasswordThatLogsIn() {
        openLogin()
        // The forgot-password link opens the phone page, and a confirmed code there leads to
        // EditPwdFragment.
        tap(R.id.tv_forget_pwd)
        type(R.id.et_phone, "0912345678")
        tap(R.id.btn_send_verify_code)
        idleUntil { !view<View>(R.id.btn_send_verify_code).isEnabled }
        type(R.id.et_sms_code, server.lastSmsCode("0912345678"))
        tap(R.id.btn_confirm)
        idleUntil { shown() is EditPwdFragment }
        type(R.id.et_pwd_edit_page, "NewPass99")
        tap(R.id.imgv_show_pwd)
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, view<EditText>(R.id.et_pwd_edit_page).inputType)
        type(R.id.et_pwd_confirm, "NewPass99")
        tap(R.id.btn_confirm_change)
        idleUntil { shown() is LoginFragment }
        // The new password is stored and the app returns to log-in with this toast.
        assertEquals("Password changed", toast())

        type(R.id.et_account_login_page, "demo")
        type(R.id.et_pwd_login_page, "NewPass99")
        // Logging in with the new password proves that the server took the change.
        tap(R.id.btn_login_loginPage)
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun countdownRunsAfterASignUpScreenCameBackFromTheBackStack() {
        startWelcome()
        idleUntil { shown() is WelcomeFragment }
        tap(R.id.btn_signup)
        // Going to log-in from sign-up and back brings the same sign-up page back from the back
        // stack.
        tap(R.id.tv_login)
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown() is SignupFragment)
        // The count is taken before the email check, so the assertion below sees exactly the
        // toasts that check causes.
        val toasts = ShadowToast.shownToastCount()
        type(R.id.et_email, "newbie@app.example")
        leave(view(R.id.et_email))
        idleUntil { toast() == "This email is available" }
        assertEquals(toasts + 1, ShadowToast.shownToastCount()) // a second observer would toast again
        activity.onBackPressed()
        idleUntil { shown() is WelcomeFragment }
        tap(R.id.btn_login)
        tap(R.id.tv_forget_pwd)
        type(R.id.et_phone, "0912345678")
        // A countdown still starts on the reset page after the sign-up page was restored from the
        // back stack.
        tap(R.id.btn_send_verify_code)
        idleUntil { !view<View>(R.id.btn_send_verify_code).isEnabled }
        assertEquals("Resend(60)", view<TextView>(R.id.btn_send_verify_code).text.toString())
    }

    @Test
    fun termsOpenWithoutAuthAndOtherPagesLoadTheAuthorizedUrl() {
        startWelcome()
        idleUntil { shown() is WelcomeFragment }
        tap(R.id.btn_signup)
        tap(R.id.tv_use_rule)
        val terms = nextStarted()!!
        // The terms link asks for a page without authorization, and that page loads a URL ending
        // in /terms.
        assertFalse(terms.getBooleanExtra("needAuth", true))
        val termsPage = Robolectric.buildActivity(WebViewActivity::class.java, terms).setup().get()
        assertTrue(shadowOf(termsPage.findViewById<android.webkit.WebView>(R.id.wbvWebContent)).lastLoadedUrl.endsWith("/terms"))

        // With a stored token, a page opened with a Url extra loads that URL with the token added
        // as a query parameter.
        AppPrefs.preferences.edit().putString("access_token", server.login("demo")[0]).commit()
        val page = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent().putExtra("Url", "http://127.0.0.1:8765/web/news")).setup().get()
        val web = shadowOf(page.findViewById<android.webkit.WebView>(R.id.wbvWebContent))
        // The authorized load is asynchronous, so the test waits until a URL has been loaded.
        idleUntil { web.lastLoadedUrl != null }
        assertTrue(web.lastLoadedUrl.startsWith("http://127.0.0.1:8765/web/news?token="))
    }
}
