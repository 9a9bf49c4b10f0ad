/*
 * Runs the forgot-password screen. It inflates the layout, registers a callback with AuthManager,
 * observes the view model's apiResult and wires three clickable views. Confirm passes the typed
 * phone and SMS code to the repository's forgetPwd. The send-code button calls sendForgetPwdSms
 * only when the phone field is non-empty. The AuthManager listener stays registered from
 * onCreateView until onDestroy.
 */
package app.signup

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
import app.common.AuthManager
import app.core.HideKeyboardClickListener
import factory.ViewModelFactory as AuthViewModelFactory
import base.BaseFragment
import app.dispatch.DispatchCallback
import app.login.LoginViewModel
import com.tortevan.official.R
import extensions.setOnClick

class ForgetPwdFragment : BaseFragment() {
    lateinit var rootView: View

    /**
     * The view model is built on first access through the shared factory, over a fresh
     * AccountRepositoryImpl. Later accesses get the instance the provider already holds for this
     * fragment.
     */
    val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this, AuthViewModelFactory(ViewModelFactory)).get(LoginViewModel::class.java)
    }

    // Receives updates from AuthManager and forwards them to the UI thread
    private val uiCallback: (Int) -> Unit by lazy { UiThreadCallback(this) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_forget_pwd, container, false)
        // The callback is registered before the view is returned, and each value it receives is
        // posted to the UI thread by UiThreadCallback.
        AuthManager.addListener(uiCallback)
        return rootView
    }

    override fun onViewCreated() {
        // The view is the lifecycle owner, so results are only delivered while it is active.
        viewModel.apiResult.observe(viewLifecycleOwner, DispatchCallback(this))
        initViews()
    }

    override fun initViews() {
        rootView.findViewById<ConstraintLayout>(R.id.vg_fragment_forget_pwd).setOnClickListener(HideKeyboardClickListener(this))

        rootView.findViewById<Button>(R.id.btn_confirm).setOnClick {
            // Both fields are read at click time, so the current text is sent. Neither is checked
            // for emptiness here, unlike in the send-code handler.
            val phone = requireView().findViewById<EditText>(R.id.et_phone).text.toString()
            val code = requireView().findViewById<EditText>(R.id.et_sms_code).text.toString()
            viewModel.repository.forgetPwd(phone, code)
        }

        rootView.findViewById<ImageView>(R.id.imgv_back).setOnClick {
            requireActivity().onBackPressed()
        }

        rootView.findViewById<TextView>(R.id.btn_send_verify_code).setOnClick {
            // For example, an empty phone field shows the toast and sends no SMS request.
            if (requireView().findViewById<EditText>(R.id.et_phone).text.isNotEmpty()) {
                val phone = requireView().findViewById<EditText>(R.id.et_phone).text.toString()
                viewModel.repository.sendForgetPwdSms(phone)
            } else {
                Toast.makeText(context, getString(R.string.pls_enter_phone_number), Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Because uiCallback is lazy and created only once, this is the same instance that
        // onCreateView added.
        AuthManager.removeListener(uiCallback)
    }
}
