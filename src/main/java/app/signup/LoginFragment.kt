/*
 * Runs the login screen by filling the form from saved preferences, then sending typed credentials
 * or a third-party sign-in token to the view model's repository. Google and Facebook sign-ins
 * return through onActivityResult, which tells them apart by request code; Apple sign-in runs
 * through Firebase's provider flow and ends in handleAuthResult. Google and Apple tokens are
 * stored in Application fields before the argument-less repository call, so those fields must be
 * set first. onActivityCreated wires the views and the loginResult observer, and it relies on
 * rootView from onCreateView.
 */
package app.signup

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.facebook.CallbackManager
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider
import com.tortevan.official.Application
import com.tortevan.official.R
import base.BaseFragment
import extensions.setOnClick
import app.common.AppPrefs
import factory.ViewModelFactory
import extensions.writeString
import app.login.LoginViewModel
import java.util.Base64

class LoginFragment : BaseFragment() {

    /**
     * Built lazily on first access and scoped to this fragment; the LoginViewModelFactory lambda
     * supplies a LoginViewModel backed by a new AccountRepositoryImpl.
     */
    val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(LoginViewModelFactory)).get(LoginViewModel::class.java)
    }

    /**
     * Every view lookup in this class goes through this field, so nothing may touch it before
     * onCreateView assigns it.
     */
    lateinit var rootView: View

    lateinit var googleSignInClient: GoogleSignInClient
    lateinit var callbackManager: CallbackManager

    /**
     * onActivityResult uses this code to recognise the Google result; Facebook results are matched
     * by their own code range instead.
     */
    private val requestCodeGoogle = 100

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.fragment_login, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setupViews()
        observeViewModel()
        // Must exist before any Facebook login starts, because onActivityResult forwards Facebook
        // results to this manager, which hands them to FacebookLoginCallback.
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance()
            .registerCallback(callbackManager, FacebookLoginCallback(this))

        //預設帳號密碼
        val account = rootView.findViewById<EditText>(R.id.et_account_login_page)
        // The elvis fallback covers a null from getString, so the field starts empty when nothing
        // is stored.
        account.setText(AppPrefs.preferences.getString("account", "") ?: "")

        val pwd = rootView.findViewById<EditText>(R.id.et_pwd_login_page)
        // The login button writes an empty string to this key in both of its branches, so after
        // any login from this screen the field is filled with nothing.
        pwd.setText(AppPrefs.preferences.getString("password", "") ?: "")

        //記住帳號密碼狀態
        val checkboxRememberMe= rootView.findViewById<ImageView>(R.id.checkbox_remember_me)
        // The icon's activated state serves as the remember-me flag; the click handler toggles it
        // and the login button reads it.
        checkboxRememberMe.isActivated = AppPrefs.preferences.getBoolean("is_remember_pwd", false)
    }

    override fun observeViewModel() {
        // Tying the observer to viewLifecycleOwner stops delivery once the fragment's view is
        // destroyed.
        viewModel.loginResult.observe(viewLifecycleOwner, LoginObserver(this, 0))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val token: String?

        //Google登入
        if (requestCode == requestCodeGoogle) {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in failed, and the catch handles it; a
                // null account or a null idToken also ends here without a login call.
                val account = task.getResult(ApiException::class.java)
                if (account != null) {
                    token = account.idToken
                    if (token != null) {
                        // loginWithGoogle takes no arguments, so the token must be in
                        // Application.googleIdToken before the call.
                        Application.googleIdToken = token
                        viewModel.repository.loginWithGoogle()
                    }
                }
            } catch (e: ApiException) {
            }
        }
        //FB
        else if (CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() <= requestCode
            && requestCode < CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() + 100) {
            // Codes from the Facebook login base up to base + 99 reach the callback manager; base
            // + 100 or any other unmatched code only shows the generic error toast.
            callbackManager.onActivityResult(requestCode, resultCode, data)
        } else Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }

    override fun setupViews() {
        // A view keeps only one click listener, so the one set again at the end of setupViews
        // replaces this one.
        rootView.findViewById<ConstraintLayout>(R.id.vg_fragment_login).setOnClickListener(ScrollToTitleListener(this, 0))

        rootView.findViewById<Button>(R.id.btn_login_loginPage).setOnClick {
            // Login and all preference writes happen only when both fields have text.
            if (rootView.findViewById<EditText>(R.id.et_account_login_page).text.isNotEmpty()
                && rootView.findViewById<EditText>(R.id.et_pwd_login_page).text.isNotEmpty()) {
                // Nothing is returned for use here; the screen reacts through the loginResult
                // observer.
                viewModel.repository.login(
                rootView.findViewById<EditText>(R.id.et_account_login_page).text.toString(),
                rootView.findViewById<EditText>(R.id.et_pwd_login_page).text.toString())

                //記住帳號密碼
                if(rootView.findViewById<ImageView>(R.id.checkbox_remember_me).isActivated){
                    //儲存帳號 (密碼不以明文存放)
                    AppPrefs.preferences.writeString("account", rootView.findViewById<EditText>(R.id.et_account_login_page).text.toString())
                    AppPrefs.preferences.writeString("password", "")
                    AppPrefs.preferences.edit().putBoolean("is_remember_pwd", true).apply()
                }else{
                    //清空帳號密碼
                    AppPrefs.preferences.edit().putString("account", "").apply()
                    AppPrefs.preferences.writeString("password", "")
                    AppPrefs.preferences.edit().putBoolean("is_remember_pwd", false).apply()
                }
            } else {
                // At least one field is empty here; the account is checked first, so with both
                // empty only the account prompt appears.
                if(rootView.findViewById<EditText>(R.id.et_account_login_page).text.isEmpty()) {
                        Toast.makeText(context, getString(R.string.pls_enter_account), Toast.LENGTH_SHORT).show()
                } else{
                            Toast.makeText(context, getString(R.string.pls_enter_pwd), Toast.LENGTH_SHORT).show()
                }
            }

        }

        rootView.findViewById<TextView>(R.id.tv_forget_pwd).setOnClick{
            val forgetPwdFragment = ForgetPwdFragment()
            // replace swaps this fragment out of container_welcome_page, and addToBackStack lets
            // Back return to the login screen.
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container_welcome_page, forgetPwdFragment).addToBackStack("fragment").commit()
        }

        rootView.findViewById<TextView>(R.id.tv_signup).setOnClick{
            val signupFragment = SignupFragment()
            // Same navigation pattern as the forgotten-password link.
            requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container_welcome_page, signupFragment).addToBackStack("fragment").commit()
        }

        rootView.findViewById<ImageView>(R.id.checkbox_remember_me).setOnClick{
            rootView.findViewById<ImageView>(R.id.checkbox_remember_me).isActivated = !rootView.findViewById<ImageView>(R.id.checkbox_remember_me).isActivated
        }

        //顯示隱藏密碼
        rootView.findViewById<ImageView>(R.id.imgv_show_pwd).setOnClick{
            val checkbox = rootView.findViewById<ImageView>(R.id.imgv_show_pwd)
            val pwd = rootView.findViewById<EditText>(R.id.et_pwd_login_page)
            // The icon's activated state tracks visibility: inactive means the text is hidden, so
            // a tap switches the input type to the visible-password variation.
            if(checkbox.isActivated.not()){
                checkbox.isActivated = true
                pwd.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                CursorUtils.placeCursorAtEnd(pwd, pwd)
            } else {
                checkbox.isActivated = false
                pwd.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                CursorUtils.placeCursorAtEnd(pwd, pwd)
            }

        }

        // This listener is the one that stays in effect on the root layout.
        rootView.findViewById<ConstraintLayout>(R.id.vg_fragment_login).setOnClickListener(ScrollToTitleListener(this, 1))


        //1.google登入
        rootView.findViewById<FrameLayout>(R.id.btn_login_google).setOnClick{
            // requestIdToken makes idToken available in onActivityResult; otherwise it comes back
            // null and no login happens. The client is rebuilt on every tap and is only assigned
            // here.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID")
                .requestEmail()
                .build()
            googleSignInClient = GoogleSignIn.getClient(requireContext(), gso)
            val signInIntent = googleSignInClient.signInIntent
            // The result arrives in onActivityResult under requestCodeGoogle.
            startActivityForResult(signInIntent, requestCodeGoogle)
        }
        //2.FB登入
        rootView.findViewById<FrameLayout>(R.id.btn_login_fb).setOnClick {
            // The result comes back through onActivityResult's Facebook range to callbackManager.
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
        }

        //3.Apple登入
        rootView.findViewById<FrameLayout>(R.id.btn_login_apple).setOnClick {
            // The provider asks for the email and name scopes and passes zh_TW as the locale
            // parameter.
            val providerId = "apple.com"
            val builder = OAuthProvider.newBuilder(providerId)
            val scopes = listOf("email", "name")
            builder.setScopes(scopes)
            builder.addCustomParameter("locale", "zh_TW")

            val auth = FirebaseAuth.getInstance()
            val pendingResultTask = auth.pendingAuthResult
            // A non-null pending result means a provider sign-in is already in progress, so it is
            // awaited instead of starting a second one.
            if (pendingResultTask != null) {
                pendingResultTask
                    .addOnSuccessListener { authResult ->
                        handleAuthResult(authResult)
                    }
                    .addOnFailureListener { }
            } else {
                auth
                    .startActivityForSignInWithProvider(requireActivity(), builder.build())
                    .addOnSuccessListener { authResult ->
                        handleAuthResult(authResult)
                    }
                    .addOnFailureListener { }
            }
        }
    }

    /**
     * Turns a successful Apple sign-in into repository input; both token fields on Application are
     * set before loginWithApple runs.
     */
    fun handleAuthResult(authResult: AuthResult) {
        val user = authResult.user

        // 获取用户口令
        user?.let {
            it.getIdToken(true)
                ?.addOnCompleteListener { }
        }

        authResult.user?.providerData?.forEach { }

        authResult.additionalUserInfo?.profile?.forEach { }

        // Both tokens are read from the credential as OAuthCredential and Base64-encoded; for
        // example, the bytes of "ab" become "YWI=".
        val identityCode = Base64.getEncoder().encodeToString((authResult.credential as OAuthCredential).idToken?.toByteArray())

        val authToken = Base64.getEncoder().encodeToString((authResult.credential as OAuthCredential).accessToken?.toByteArray())

        Application.appleIdentityCode = identityCode
        Application.appleAuthorizationToken = authToken
        viewModel.repository.loginWithApple()
    }


}
