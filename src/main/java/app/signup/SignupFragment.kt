/*
 * Drives the sign-up screen: it binds the account, password, e-mail, phone and SMS-code fields,
 * offers Facebook, Google and Apple sign-in, and hands every request to viewModel.service. Field
 * checks run when a field loses focus, and updateSignUpButton combines agreeState and confirmState
 * with the local password checks and the agreement checkbox to enable or disable the register
 * button. The third-party flows put their tokens into static fields on Application before calling
 * the matching no-argument login method. Results come back through the three LiveData streams
 * observed in observeViewModel. onCreateView must run before onActivityCreated, because every
 * binding reads rootView.
 */
package app.signup

import android.content.ContentValues.TAG
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import app.common.AuthManager
import app.core.HideKeyboardClickListener
import factory.ViewModelFactory
import extensions.setOnClick as onViewClick
import auth.AuthViewModel
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthCredential
import com.google.firebase.auth.OAuthProvider
import com.google.android.gms.tasks.TaskExecutors
import com.tortevan.official.Application
import com.tortevan.official.R
import com.tortevan.official.util.customView.CustomEditxtView
import com.tortevan.official.view.WebViewActivity
import java.util.Base64
import java.util.Locale
import java.util.regex.Pattern

class SignupFragment : BaseFragment() {
    // 定義一個 Google 登入的請求代碼，用於識別登入請求
    private val googleSignInRequestCode = 100

    // GoogleSignInClient 是 Google 登入的客戶端，用於處理與 Google 登入相關的操作
    private lateinit var googleSignInClient: GoogleSignInClient

    // CallbackManager 是 Facebook 登入的回調管理器，用於處理 Facebook 登入的結果
    private lateinit var callbackManager: CallbackManager

    // 用於指向當前 Fragment 的視圖
    lateinit var rootView: View

    // 帳號檢查結果（5：可用，4：不可用）；為 0 時表示尚未檢查，不更新註冊按鈕
    @JvmField
    var agreeState = 0

    /**
     * Holds the last e-mail check result (5 available, 4 rejected). It stays 0 until the e-mail
     * field first loses focus and the server answers, so the button cannot be enabled before that.
     */
    @JvmField
    var confirmState = 0

    // 若已有共用的 AuthRepository，則以其建立 ViewModel
    val viewModel: AuthViewModel by lazy {
        // RepositoryViewModelFactory is read as a nullable creator function. When it is null the
        // default provider builds AuthViewModel; otherwise ViewModelFactory wraps it. Both paths
        // are scoped to this fragment, so the same instance is returned while the fragment lives.
        val creator: (() -> AuthViewModel)? = RepositoryViewModelFactory
        if (creator == null) {
            ViewModelProvider(this).get(AuthViewModel::class.java)
        } else {
            ViewModelProvider(this, ViewModelFactory(creator)).get(AuthViewModel::class.java)
        }
    }

    /**
     * Lazy, so onCreateView and onDestroy both use one instance, which lets
     * AuthManager.removeListener find the runner that addListener registered.
     */
    private val countdownRunner by lazy { UiThreadRunner(this) }


    /**
     * Runs after onCreateView, so rootView is inflated and viewLifecycleOwner exists by the time
     * bindViews and observeViewModel use them.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 初始化 UI 元件
        bindViews()

        observeViewModel()

        // 建立 CallbackManager 並註冊 Facebook 登入回調
        callbackManager = CallbackManager.Factory.create()
        // This must be registered before the Facebook login activity returns, because
        // onActivityResult forwards Facebook request codes to this callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, facebookCallback)

        // 新增焦點監聽器
        with(rootView) {
            findViewById<EditText>(R.id.et_pwd_confirm).onFocusChangeListener = pwdFocusListener
            findViewById<EditText>(R.id.et_pwd_signup_page).onFocusChangeListener = pwdFocusListener
            // The account field is an EditText nested inside CustomEditxtView. Its id matches none
            // of the explicit branches in pwdFocusListener, so it takes the else case.
            findViewById<CustomEditxtView>(R.id.vg_account).view.findViewById<EditText>(R.id.et_custom_editxt).onFocusChangeListener = pwdFocusListener
            findViewById<EditText>(R.id.et_email).onFocusChangeListener = pwdFocusListener

            // The SMS field gets an editor-action listener but no focus listener, so leaving it
            // does not call updateSignUpButton.
            findViewById<EditText>(R.id.et_sms_code).setOnEditorActionListener(EditorActionListener(this@SignupFragment))
        }
    }

    /**
     * Code 100 marks the Google intent started in bindViews, and Facebook codes go to
     * callbackManager. Any other code only shows a generic error toast.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 如果 Google 登入請求代碼正確，表示這是一個 Google 登入回調
        if (requestCode == googleSignInRequestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                // getResult throws ApiException when sign-in fails. The catch only logs the status
                // code, so the user sees no message.
                val account = task.getResult(ApiException::class.java)
                val token = account?.idToken
                // loginWithGoogle takes no arguments, so the token reaches it only through
                // Application.googleIdToken, which must be set first. A null token skips the login
                // without any message.
                if (token != null) {
                    Application.googleIdToken = token
                    viewModel.service.loginWithGoogle()
                }

            } catch (e: ApiException) {
                Log.w(TAG, "***********************signInResult:failed code=" + e.statusCode)
            }
        } else if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        } else {
            Toast.makeText(context, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching it, and the returned view is placed in container
        // by the fragment manager.
        rootView = inflater.inflate(R.layout.fragment_signup, container, false)
        // On a new instance agreeState is still 0, so this call changes nothing. It has an effect
        // only when the view is re-created on an instance that already holds check results, and
        // then it reads the freshly inflated fields.
        updateSignUpButton()
        AuthManager.addListener(countdownRunner)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        AuthManager.removeListener(countdownRunner)
    }

    override fun observeViewModel() {
        // The observers are bound to viewLifecycleOwner, so they go away with the view and a
        // re-created view does not stack a second set. The second argument tells
        // AuthResultObserver which stream it watches: 0 for login, 1 for register, 2 for the input
        // check.
        viewModel.loginLiveData.observe(viewLifecycleOwner, AuthResultObserver(this, 0))
        viewModel.registerLiveData.observe(viewLifecycleOwner, AuthResultObserver(this, 1))
        viewModel.checkInputLiveData.observe(viewLifecycleOwner, AuthResultObserver(this, 2))
    }

    // 以 Toast 顯示回傳的結果
    private fun showResultMessage(result: Any?) {
        // Kotlin's Any?.toString returns "null" for a null result, so a null result still shows a
        // toast.
        Toast.makeText(context, result.toString(), Toast.LENGTH_SHORT).show()
    }

    // 初始化 UI 元件
    override fun bindViews() {
        // The result comes back through onActivityResult into callbackManager, and from there into
        // facebookCallback.
        rootView.findViewById<FrameLayout>(R.id.btn_login_fb).onViewClick{
            // 使用 LoginManager 開始 Facebook 登入流程，並指定所需的權限
            LoginManager.getInstance().logInWithReadPermissions(this@SignupFragment, listOf("public_profile", "email"))
        }

        rootView.findViewById<FrameLayout>(R.id.btn_login_google).onViewClick {
            // The options and the client are rebuilt on each tap. requestIdToken makes the
            // returned account carry the idToken that onActivityResult reads.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build()
            // 取得 Google 登入客戶端並開始登入流程
            googleSignInClient = GoogleSignIn.getClient(requireContext(), gso)
            // onActivityResult recognises this result by request code 100.
            startActivityForResult(googleSignInClient.signInIntent, googleSignInRequestCode)
        }

        rootView.findViewById<FrameLayout>(R.id.btn_login_apple).onViewClick {
            val provider = OAuthProvider.newBuilder("apple.com")
            val scopes: List<String> = listOf("email", "name")
            provider.setScopes(scopes)
            // The locale parameter is fixed to zh_TW and does not follow the device locale used
            // for the terms pages.
            provider.addCustomParameter("locale", "zh_TW")

            // Finally, sign in.
            val firebaseAuth: FirebaseAuth = FirebaseAuth.getInstance()
            // A non-null pendingAuthResult means a provider sign-in is already under way, so that
            // one is awaited instead of starting a second. Both branches call
            // handleFirebaseAuthResult on success and only log on failure.
            val pending = firebaseAuth.pendingAuthResult
            if (pending != null) {
                // There's something already here! Finish the sign-in for your user.
                pending.addOnSuccessListener { handleFirebaseAuthResult(it) }
                    .addOnFailureListener { e -> Log.w(TAG, "signInWithProvider:failure $e") }
            } else {
                // There's no pending result so you need to start the sign-in flow.
                firebaseAuth.startActivityForSignInWithProvider(
                    requireActivity(),
                    provider.build()
                )
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { handleFirebaseAuthResult(it) }
                    .addOnFailureListener(TaskExecutors.MAIN_THREAD) { e -> Log.w(TAG, "signInWithProvider:failure $e") }
            }
        }

        // 點擊登入文字後切換到登入頁
        rootView.findViewById<TextView>(R.id.tv_login).onViewClick {
            showWelcomePage(this)
        }

        rootView.findViewById<ConstraintLayout>(R.id.vg_fragment_signup).setOnClickListener(HideKeyboardClickListener(this))

        // isActivated serves as the checkbox's checked state. updateSignUpButton reads it, so the
        // button is recalculated right after each toggle.
        rootView.findViewById<ImageView>(R.id.checkbox_agree_rule).onViewClick {
            with(rootView.findViewById<ImageView>(R.id.checkbox_agree_rule)){
                isActivated = !isActivated
            }
            updateSignUpButton()
        }

        rootView.findViewById<ImageView>(R.id.imgv_show_pwd).onViewClick {
            // isActivated records whether the password is visible. When unset, the field switches
            // to a visible-password type; when set, it switches back to a masked type. Either way
            // the caret is moved to the end afterwards.
            if(!rootView.findViewById<ImageView>(R.id.imgv_show_pwd).isActivated){
                rootView.findViewById<ImageView>(R.id.imgv_show_pwd).isActivated = true
                rootView.findViewById<EditText>(R.id.et_pwd_signup_page).inputType =
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                CursorUtils.placeCursorAtEnd(rootView.findViewById<EditText>(R.id.et_pwd_signup_page),rootView.findViewById<EditText>(R.id.et_pwd_signup_page))
            }else{
                rootView.findViewById<ImageView>(R.id.imgv_show_pwd).isActivated = false
                rootView.findViewById<EditText>(R.id.et_pwd_signup_page).inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                CursorUtils.placeCursorAtEnd(rootView.findViewById<EditText>(R.id.et_pwd_signup_page),rootView.findViewById<EditText>(R.id.et_pwd_signup_page))
            }
        }

        // This is the same toggle for the confirmation field with its own icon, so the two fields
        // show and hide independently.
        rootView.findViewById<ImageView>(R.id.imgv_show_pwd_confirm).onViewClick {
            if(!rootView.findViewById<ImageView>(R.id.imgv_show_pwd_confirm).isActivated){
                rootView.findViewById<ImageView>(R.id.imgv_show_pwd_confirm).isActivated = true
                rootView.findViewById<EditText>(R.id.et_pwd_confirm).inputType =
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                CursorUtils.placeCursorAtEnd(rootView.findViewById<EditText>(R.id.et_pwd_confirm),rootView.findViewById<EditText>(R.id.et_pwd_confirm))
            }else{
                rootView.findViewById<ImageView>(R.id.imgv_show_pwd_confirm).isActivated = false
                rootView.findViewById<EditText>(R.id.et_pwd_confirm).inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                CursorUtils.placeCursorAtEnd(rootView.findViewById<EditText>(R.id.et_pwd_confirm),rootView.findViewById<EditText>(R.id.et_pwd_confirm))
            }
        }

        rootView.findViewById<TextView>(R.id.btn_send_verify_code).onViewClick {
            // Only an empty field is refused. Any non-empty text, including spaces, goes to
            // sendSmsCode unchanged.
            if (rootView.findViewById<EditText>(R.id.et_phone).text.isEmpty()) {
                Toast.makeText(context,
                    getString(R.string.pls_enter_phone_number), Toast.LENGTH_SHORT).show()
            } else {
                val phoneNumber = rootView.findViewById<EditText>(R.id.et_phone).text.toString()
                viewModel.service.sendSmsCode(phoneNumber)
            }
        }

        // No checks run here: the raw field values are sent, and the only guard is that
        // updateSignUpButton left the button enabled.
        rootView.findViewById<Button>(R.id.btn_signup_signup_page).onViewClick {
            val userName = rootView.findViewById<CustomEditxtView>(R.id.vg_account).view.findViewById<EditText>(R.id.et_custom_editxt).text.toString()
            val password = rootView.findViewById<EditText>(R.id.et_pwd_signup_page).text.toString()
            val email = rootView.findViewById<EditText>(R.id.et_email).text.toString()
            val phone = rootView.findViewById<EditText>(R.id.et_phone).text.toString()
            val smsCode = rootView.findViewById<EditText>(R.id.et_sms_code).text.toString()
            viewModel.service.register(userName, password, email, phone, smsCode)

        }

        rootView.findViewById<TextView>(R.id.tv_use_rule).onViewClick {
            // Only the language part of the default locale goes into the path, so zh_TW and zh_CN
            // devices both get the zh page.
            val url = "https://www.app.example/${Locale.getDefault().language}/terms"
            openWebPage(this, url)
        }

        rootView.findViewById<TextView>(R.id.tv_rule).onViewClick {
            val url = "https://www.app.example/${Locale.getDefault().language}/privacy"
            openWebPage(this, url)
        }
    }


    // 檢查密碼強度並返回相應的狀態（5：符合，3：不符合）
    fun checkPasswordStrength(): Int {
        // The two lookaheads require at least one digit and one ASCII letter, and matches()
        // requires the whole text to be six or more letters or digits. For example, abc123 gives
        // 5, while abcdef (no digit), abc12! (a symbol) and ab12 (too short) give 3.
        val passwordPattern = Pattern.compile("(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]{6,})")
        val password = rootView.findViewById<EditText>(R.id.et_pwd_signup_page).text.toString()
        return if (passwordPattern.matcher(password).matches()) {
            5
        } else {
            3
        }
    }

    // 檢查兩次密碼是否一致（2：不一致）
    fun getPasswordValidationState(): Int {
        val confirmPassword = rootView.findViewById<EditText>(R.id.et_pwd_signup_page).text.toString()
        val password = rootView.findViewById<EditText>(R.id.et_pwd_confirm).text.toString()
        // Mismatch is checked before strength. For example, abc123 against abc124 gives 2 even
        // though both are strong, and two equal abcdef fields give 3. Two empty fields count as
        // equal, then fail the strength check and give 3.
        return when {
            password != confirmPassword -> 2
            checkPasswordStrength() == 3 -> 3
            else -> 5
        }
    }

    // 根據條件啟用或禁用註冊按鈕
    fun updateSignUpButton() {
        // agreeState holds the account check result, not the agreement checkbox. It stays 0 until
        // the server has answered the account check, and until then the button keeps whatever
        // state it already has, including its state from the layout.
        if (agreeState != 0) {
            // 如果所有條件都符合，則啟用註冊按鈕，否則停用
            val isEnabled = agreeState == 5 && checkPasswordStrength() == 5 && getPasswordValidationState() == 5 && confirmState == 5
                    && rootView.findViewById<ImageView>(R.id.checkbox_agree_rule).isActivated
            // Example: account check 5, e-mail check 5, both passwords abc123 and the checkbox
            // ticked enable the button. Changing the confirmation to abc124 turns the validation
            // state to 2 and disables the button on the next call.
            rootView.findViewById<Button>(R.id.btn_signup_signup_page).isEnabled = (isEnabled)
        }
    }

    /**
     * Facebook 登入結果的回調
     */
    private val facebookCallback = object : FacebookCallback<LoginResult> {
        // Cancelling does nothing, so the user stays on this screen with no message.
        override fun onCancel() {
        }

        override fun onError(error: FacebookException) {
            Log.i(TAG, "onError: $error")
        }

        override fun onSuccess(loginResult: LoginResult) {
            // The token is passed only through Application.facebookToken, which loginWithFacebook sends,
            // before the no-argument login call.
            Application.facebookToken = loginResult.accessToken.token
            viewModel.service.loginWithFacebook()
        }
    }

    // 當焦點離開輸入框時更新檢查狀態與註冊按鈕
    private val pwdFocusListener = View.OnFocusChangeListener { view, hasFocus ->
        // Each field's prompts and checks (the account and e-mail ones ask the server, whose
        // answers set agreeState and confirmState) are SignupFocusListener's.
        when (view.id) {
            // A new SignupFocusListener is made for every focus event, with its mode chosen by
            // field id. It runs both when a field gains focus and when it loses focus, and the
            // button is recomputed in either case.
            R.id.et_pwd_confirm -> SignupFocusListener(this, 0)
            R.id.et_pwd_signup_page -> SignupFocusListener(this, 1)
            R.id.et_email -> SignupFocusListener(this, 3)
            else -> SignupFocusListener(this, 2)
        }.onFocusChange(view, hasFocus)
        updateSignUpButton()
    }

    /**
     * Returning false leaves the event unconsumed, so the keyboard's default action still runs
     * after focus is cleared.
     */
    private val smsCodeActionListener = TextView.OnEditorActionListener { textView, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE
            || actionId == EditorInfo.IME_ACTION_GO) {
            textView.clearFocus()
        }
        false
    }

    /**
     * Called on success from either Apple sign-in branch in bindViews.
     */
    fun handleFirebaseAuthResult(authResult: AuthResult) {

        authResult.user?.let { user ->
            // 強制刷新使用者的 ID Token
            user.getIdToken(true)
                ?.addOnCompleteListener { }
        }

        authResult.user?.providerData?.let { credentials ->
            for (credential in credentials) {
            }
        }

        authResult.additionalUserInfo?.profile?.let { attributes ->
            for ((key, value) in attributes) {
            }
        }
        // The credential is cast to OAuthCredential, and the UTF-8 bytes of each token are encoded
        // with the standard Base64 encoder. For example, a token ab becomes YWI=.
        val identityCode = Base64.getEncoder().encodeToString((authResult.credential as OAuthCredential).idToken?.toByteArray())
        val authToken = Base64.getEncoder().encodeToString((authResult.credential as OAuthCredential).accessToken?.toByteArray())
        // loginWithApple takes no arguments. These two Application fields, appleIdentityCode and
        // appleAuthorizationToken, carry the encoded values to it.
        Application.appleIdentityCode = identityCode
        Application.appleAuthorizationToken = authToken

        viewModel.service.loginWithApple()
    }

    companion object {

        const val REQUEST_NONE = 0

        /**
         * Replaces the welcome container with a new LoginFragment and adds the change to the back
         * stack, so Back returns to this sign-up page.
         */
        fun showWelcomePage(fragment: SignupFragment) {
            val targetFragment = LoginFragment()
            with(fragment.requireActivity().supportFragmentManager.beginTransaction()) {
                replace(R.id.container_welcome_page, targetFragment)
                addToBackStack("fragment")
                commit()
            }
        }

        /**
         * WebViewActivity receives the address under the Url extra, with needAuth set to false.
         */
        fun openWebPage(fragment: SignupFragment, url: String) {
            Intent(fragment.activity, WebViewActivity::class.java).apply {
                putExtra("Url", url)
                putExtra("needAuth",false)
            }.also {
                fragment.startActivity(it)
            }
        }
    }



}
