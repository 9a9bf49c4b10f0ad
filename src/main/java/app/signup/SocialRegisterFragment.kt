/*
 * Screen that finishes sign-up after a social login. The arguments supply the provider type, email
 * and token, and the user adds an account, phone number and SMS code. Views are inflated in
 * onCreateView; onActivityCreated then wires the clicks, observes the view model and locks or
 * unlocks the email field from the arguments. The submit button chooses between two register calls
 * depending on whether the email came in the arguments. It is enabled only when agreeState and
 * ruleState are both 5 and the rule checkbox is activated.
 */
package app.signup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import app.common.AuthManager
import factory.ViewModelFactory
import extensions.setOnClick as onClick
import auth.AuthViewModel
import com.tortevan.official.R
import com.tortevan.official.util.customView.CustomEditxtView
import com.tortevan.official.view.WebViewActivity
import java.util.Locale

class SocialRegisterFragment : BaseFragment() {
    lateinit var rootView: View
    /**
     * Read by updateSubmitButton, which enables submit only when this and ruleState are both 5.
     * Nothing in this class assigns it, so while it is 0 the button's state is left untouched.
     */
    @JvmField
    var agreeState = 0
    /**
     * Set to 5 in onActivityCreated when the email came from the arguments, so that field counts
     * as satisfied without input.
     */
    @JvmField
    var ruleState = 0
    var email: String? = ""
    var token: String = ""

    /**
     * Built on first access through the factory and scoped to this fragment, so the observers and
     * click handlers share one instance.
     */
    val viewModel: AuthViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory { AuthViewModel() }).get(AuthViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // rootView already exists from onCreateView. Views are wired before the observers and
        // before the argument values are applied.
        initViews()
        observeViewModel()
        // Without arguments, email keeps its non-null default, so the email field is locked below
        // and socialRegister1() is used.
        arguments?.let { args ->
            when (args.getString("type") ?: "") {
                "facebook" -> {
                    rootView.findViewById<TextView>(R.id.tv_title_social_login_page).text =
                            resources.getString(R.string.use_fb_account)
                }
                "google" -> {
                    rootView.findViewById<TextView>(R.id.tv_title_social_login_page).text =
                            resources.getString(R.string.use_google_account)
                }
                "apple" -> {
                    rootView.findViewById<TextView>(R.id.tv_title_social_login_page).text =
                            resources.getString(R.string.use_appleid)
                }
            }
            // getString gives null when the key is missing; that clears the field below and leaves
            // it editable.
            email = args.getString("email")
            rootView.findViewById<EditText>(R.id.et_email).setText(email)

            token = args.getString("token") ?: ""
        }
        rootView.findViewById<CustomEditxtView>(R.id.vg_account).view.findViewById<EditText>(R.id.et_custom_editxt)
                .onFocusChangeListener =
                AccountFocusListener(this, 0)
        if (email == null) {
            rootView.findViewById<EditText>(R.id.et_email).onFocusChangeListener = AccountFocusListener(this, 1)
        } else {
            ruleState = 5
            rootView.findViewById<EditText>(R.id.et_email).setFocusable(false)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_social_register, container, false)
        // listenerLazy hands out the same lambda every time, so the instance removed in onDestroy
        // is the one added here.
        AuthManager.addListener(listenerLazy.value)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        AuthManager.removeListener(listenerLazy.value)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun observeViewModel() {
        // Both observers share the view's lifecycle and are told apart only by the index passed to
        // RegisterResultObserver.
        viewModel.apiLiveData.observe(viewLifecycleOwner, RegisterResultObserver(this, 0))

        viewModel.checkInputLiveData.observe(viewLifecycleOwner, RegisterResultObserver(this, 1))
    }

    override fun initViews() {
        // Toggles the activated flag that updateSubmitButton reads, then re-evaluates the button
        // at once.
        rootView.findViewById<ImageView>(R.id.checkbox_agree_rule).onClick {
            rootView.findViewById<ImageView>(R.id.checkbox_agree_rule)
                    .setActivated(!rootView.findViewById<ImageView>(R.id.checkbox_agree_rule).isActivated())

            updateSubmitButton()
        }
        rootView.findViewById<ImageView>(R.id.imgv_back).onClick {
            requireActivity().onBackPressed()
        }

        rootView.findViewById<ConstraintLayout>(R.id.vg_fragment_social_media_login)
                .setOnClickListener(SocialLoginClickListener(this, 0))
        rootView.findViewById<TextView>(R.id.btn_send_verify_code).onClick {
            // Only emptiness is checked; any non-empty text, spaces included, is sent as-is to
            // request an SMS code.
            if (rootView.findViewById<EditText>(R.id.et_phone).text.isEmpty()) {
                Toast.makeText(context, getString(R.string.pls_enter_phone_number), Toast.LENGTH_SHORT).show()
            } else {
                viewModel.service.sendSmsCode(rootView.findViewById<EditText>(R.id.et_phone).text.toString())
            }
        }

        rootView.findViewById<Button>(R.id.btn_signup_socialmedia_login_page).onClick {
            // A null email means the user typed the address, so it is sent along. Otherwise
            // socialRegister1() is called without an address.
            if (email == null) {
                viewModel.service.socialRegister2(token,
                        rootView.findViewById<CustomEditxtView>(R.id.vg_account).view
                                .findViewById<EditText>(R.id.et_custom_editxt).text.toString(),
                        rootView.findViewById<EditText>(R.id.et_email).text.toString(),
                        rootView.findViewById<EditText>(R.id.et_phone).text.toString(),
                        rootView.findViewById<EditText>(R.id.et_sms_code).text.toString()
                )
            } else {
                viewModel.service.socialRegister1(token,
                        rootView.findViewById<CustomEditxtView>(R.id.vg_account).view
                                .findViewById<EditText>(R.id.et_custom_editxt).text.toString(),
                        rootView.findViewById<EditText>(R.id.et_phone).text.toString(),
                        rootView.findViewById<EditText>(R.id.et_sms_code).text.toString()
                )
            }

        }
        rootView.findViewById<TextView>(R.id.tv_use_rule).onClick {
            // The default locale's language code becomes a path segment, so an English device
            // opens the /en/terms page.
            openWebPage("https://www.portal.example/" + Locale.getDefault().language + "/terms")
        }
        rootView.findViewById<TextView>(R.id.tv_rule).onClick {
            openWebPage("https://www.portal.example/" + Locale.getDefault().language + "/privacy")
        }
        // setOnClickListener replaces the SocialLoginClickListener(this, 0) set earlier, so this one is
        // the listener in effect.
        rootView.findViewById<ConstraintLayout>(R.id.vg_fragment_social_media_login)
                .setOnClickListener(SocialLoginClickListener(this, 1))
    }

    /**
     * Opens the page inside the app's WebViewActivity rather than an external browser, with
     * needAuth passed as false.
     */
    fun openWebPage(url: String) {
        val intent = Intent(activity, WebViewActivity::class.java)
        intent.putExtra("Url", url)
        intent.putExtra("needAuth", false)
        startActivity(intent)
    }

    fun updateSubmitButton() {
        // With agreeState 0 the button keeps whatever enabled state it had. With agreeState 5 and
        // ruleState 5 it follows the checkbox; agreeState 5 with ruleState 0, for example,
        // disables it.
        if (agreeState != 0) {
            if (agreeState == 5 && ruleState == 5) {
                if (rootView.findViewById<ImageView>(R.id.checkbox_agree_rule).isActivated()) {
                    rootView.findViewById<Button>(R.id.btn_signup_socialmedia_login_page).setEnabled(true)
                } else {
                    rootView.findViewById<Button>(R.id.btn_signup_socialmedia_login_page).setEnabled(false)
                }
            } else {
                rootView.findViewById<Button>(R.id.btn_signup_socialmedia_login_page).setEnabled(false)
            }
        }
    }

    /**
     * Called with an Int that becomes a CountdownTicker run on the UI thread. requireActivity
     * throws if the callback arrives while the fragment is not attached to an activity.
     */
    private val listenerLazy: Lazy<(Int) -> Unit> = lazy {
        {
            requireActivity().runOnUiThread(CountdownTicker(it, this))
        }
    }

}
