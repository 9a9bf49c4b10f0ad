/*
 * Collects a new password and its confirmation, checks both as the user types, and submits the
 * password with the phone number and SMS code from its arguments through LoginViewModel.editPwd.
 * onCreateView inflates the layout into rootView, and every later lookup goes through it.
 * onActivityCreated then wires the click listeners, starts observing apiResult, reads the
 * arguments and attaches the focus listeners and text watchers. Each watcher computes a raw state
 * with checkPwdFormat or pwdMatchState and maps it through PasswordStrengthUtils.ordinal. It then
 * updates the label colours, prompt and icon, and sets pwdValid or confirmPwdValid.
 * updateConfirmButton enables the confirm button only while both flags are true.
 */
package app.signup

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.dispatch.DispatchCallback
import app.login.LoginViewModel
import base.BaseFragment
import com.tortevan.official.R
import app.core.HideKeyboardClickListener
import factory.ViewModelFactory
import extensions.setOnClick as onClick
import java.util.regex.Matcher
import java.util.regex.Pattern
import app.utils.PasswordStrengthUtils

class EditPwdFragment : BaseFragment() {

    /**
     * Assigned in onCreateView and read by every listener and check below, so touching it before
     * the view is created throws UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    /**
     * Both flags start false and only the text watchers change them, so the confirm button keeps
     * its layout state until a field has been edited at least once.
     */
    @JvmField
    var pwdValid = false
    @JvmField
    var confirmPwdValid = false

    /**
     * These stay empty until onActivityCreated copies them from the arguments. They are read only
     * when the confirm button is clicked, so reading the arguments after setupListeners still
     * supplies the right values.
     */
    private var phone: String = ""
    private var smsCode: String = ""

    /**
     * Created on first access, which is observeState in onActivityCreated. ViewModelProvider
     * scoped to this fragment returns the stored instance if one exists, so the factory wrapping
     * AccountViewModelFactory builds one only when none is stored yet.
     */
    val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(AccountViewModelFactory)).get(LoginViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //1. View && logic & validation => setupListeners()
        setupListeners()

        //2. Viewmodel && state && state by lifecycle
        observeState()

        //3.init bundle value
        arguments?.let {
            // A missing key or null value falls back to an empty string, which is passed on to
            // editPwd as is.
            phone = it.getString("phoneKey") ?: ""
            smsCode = it.getString("smsCodeKey") ?: ""
        }

        //4. UX setup focus change
        rootView.findViewById<EditText>(R.id.et_pwd_confirm)
            .setOnFocusChangeListener(
                PasswordFocusListener(
                    this,
                    INITIAL_STATE
                )
            )
        rootView.findViewById<EditText>(R.id.et_pwd_edit_page).setOnFocusChangeListener(
            PasswordFocusListener(
                this,
                EDITING_PWD_STATE
            )
        )


        //5. additional validation first validation is equal then pattern
        rootView.findViewById<EditText>(R.id.et_pwd_confirm)
            .addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Runs after every edit of the confirmation. Only mapped results 1 and 4 change
                // the prompt and confirmPwdValid; any other result leaves the previous prompt and
                // flag in place, but the button is recomputed either way.
                override fun afterTextChanged(editable: Editable?) {
                    // Example: with password "abc123", typing "abc12" in the confirmation gives
                    // raw state 2, and completing it to "abc123" gives 5.
                    when (PasswordStrengthUtils.ordinal(pwdMatchState(this@EditPwdFragment))) {
                        // Branch 1 marks the confirmation red, shows the mismatch prompt with an
                        // exclamation icon and clears the flag. Branch 4 hides the prompt with
                        // GONE, so it takes no space, and shows the check icon.
                        1 -> {
                            rootView.findViewById<TextView>(R.id.tv_pwd_confirm)
                                .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorde452d))
                            rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).visibility =
                                View.VISIBLE
                            rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm)
                                .text = resources.getString(R.string.pwd_confirm_promt)
                            rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm)
                                .setTextColor(
                                    requireContext().getColor(R.color.colorde452d)
                                )
                            rootView.findViewById<ImageView>(R.id.imgv_prompt3)
                                .setImageResource(R.drawable.ic_icon_circle_exclamation)
                            rootView.findViewById<ImageView>(R.id.imgv_prompt3).visibility =
                                View.VISIBLE
                            confirmPwdValid = false

                        }

                        4 -> {
                            rootView.findViewById<TextView>(R.id.tv_pwd_confirm)
                                .setTextColor(ContextCompat.getColor(requireContext(), R.color.color64C1BE))
                            rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).visibility =
                                View.GONE
                            rootView.findViewById<ImageView>(R.id.imgv_prompt3)
                                .setImageResource(R.drawable.ic_icon_circle_check)
                            rootView.findViewById<ImageView>(R.id.imgv_prompt3).visibility =
                                View.VISIBLE
                            confirmPwdValid =
                                true
                        }
                    }
                    updateConfirmButton()
                }
            })

        rootView.findViewById<EditText>(R.id.et_pwd_edit_page)
            .addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Judges the password on each edit, then judges the confirmation again, because
                // the confirmation is compared against this field.
                override fun afterTextChanged(editable: Editable?) {
                    // Example: "abcdef" gives raw state 3 and "abc123" gives 5, before the mapping
                    // through PasswordStrengthUtils.ordinal.
                    when (PasswordStrengthUtils.ordinal(checkPwdFormat())) {
                        2 -> {
                            rootView.findViewById<TextView>(R.id.tv_pwd_edit_page)
                                .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorde452d))
                            rootView.findViewById<TextView>(R.id.tv_promt_pwd).visibility =
                                View.VISIBLE
                            rootView.findViewById<TextView>(R.id.tv_promt_pwd).text =
                                resources.getString(R.string.pwd_promt)
                            rootView.findViewById<TextView>(R.id.tv_promt_pwd)
                                .setTextColor(
                                    requireContext().getColor(
                                        R.color.colorde452d
                                    )
                                )
                            rootView.findViewById<ImageView>(R.id.imgv_prompt2)
                                .setImageResource(R.drawable.ic_icon_circle_exclamation)
                            rootView.findViewById<ImageView>(R.id.imgv_prompt2).visibility =
                                View.VISIBLE
                            pwdValid = false
                        }

                        4 -> {
                            rootView.findViewById<TextView>(R.id.tv_pwd_edit_page)
                                .setTextColor(ContextCompat.getColor(requireContext(), R.color.color64C1BE))
                            // INVISIBLE keeps the prompt's space in the layout, unlike the GONE
                            // used for the confirmation prompt.
                            rootView.findViewById<TextView>(R.id.tv_promt_pwd).visibility =
                                View.INVISIBLE
                            rootView.findViewById<ImageView>(R.id.imgv_prompt2)
                                .setImageResource(R.drawable.ic_icon_circle_check)
                            rootView.findViewById<ImageView>(R.id.imgv_prompt2).visibility =
                                View.VISIBLE
                            pwdValid =
                                true
                        }
                    }
                    // The match is checked again only when the confirmation holds non-blank text,
                    // so typing a password before any confirmation does not flag a mismatch. When
                    // it is blank, confirmPwdValid keeps its last value. Example: the confirmation
                    // "abc123" has been accepted, then the password becomes "abc1234", giving raw
                    // state 2, so the confirmation is judged again.
                    if (rootView.findViewById<EditText>(R.id.et_pwd_confirm).text != null
                        && !rootView.findViewById<EditText>(
                                R.id.et_pwd_confirm
                            ).text.isBlank()
                    ) {
                        when (PasswordStrengthUtils.ordinal(pwdMatchState(this@EditPwdFragment))) {
                            1 -> {
                                rootView.findViewById<TextView>(R.id.tv_pwd_confirm)
                                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorde452d))
                                rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).visibility =
                                    View.VISIBLE
                                rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).text =
                                    resources.getString(R.string.pwd_confirm_promt)
                                rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm)
                                    .setTextColor(
                                        requireContext().getColor(
                                            R.color.colorde452d
                                        )
                                    )
                                rootView.findViewById<ImageView>(R.id.imgv_prompt3)
                                    .setImageResource(R.drawable.ic_icon_circle_exclamation)
                                rootView.findViewById<ImageView>(R.id.imgv_prompt3).visibility =
                                    View.VISIBLE
                                confirmPwdValid = false

                            }

                            4 -> {
                                rootView.findViewById<TextView>(R.id.tv_pwd_confirm)
                                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.color444444))
                                rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).visibility =
                                    View.GONE
                                rootView.findViewById<ImageView>(R.id.imgv_prompt3)
                                    .setImageResource(R.drawable.ic_icon_circle_check)
                                rootView.findViewById<ImageView>(R.id.imgv_prompt3).visibility =
                                    View.VISIBLE
                                confirmPwdValid =
                                    true
                            }
                        }
                    }
                    // Runs after both checks, so the button reflects the latest pair of flags.
                    updateConfirmButton()
                }
            })
    }

    /**
     * attachToRoot is false, so container only supplies layout parameters, and the fragment
     * manager attaches the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_edit_pwd, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun observeState() {
        // The view is the lifecycle owner, so results reach DispatchCallback while the view is at
        // least started, and the observer is removed with the view.
        viewModel.apiResult.observe(viewLifecycleOwner, DispatchCallback(this))
    }

    override fun setupListeners(){
        // Sends the stored phone and SMS code together with the password field's text at click
        // time; the confirmation text is not sent.
        rootView.findViewById<Button>(R.id.btn_confirm_change).onClick {
            viewModel.editPwd(
                phone,
                smsCode,
                requireView().findViewById<EditText>(R.id.et_pwd_edit_page).text.toString()
            )
        }

        rootView.findViewById<ImageView>(R.id.imgv_back).onClick {
            requireActivity().onBackPressed()
        }

        // The icon's activated flag doubles as the visibility state: not activated means masked,
        // so a click reveals the text and the next click masks it again. After each inputType
        // change, CursorUtils.placeCursorAtEnd is called with the same field as both arguments.
        rootView.findViewById<ImageView>(R.id.imgv_show_pwd).onClick {
            if (!rootView.findViewById<ImageView>(R.id.imgv_show_pwd).isActivated) {
                rootView.findViewById<ImageView>(R.id.imgv_show_pwd).isActivated = true
                rootView.findViewById<EditText>(R.id.et_pwd_edit_page).inputType =
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                CursorUtils.placeCursorAtEnd(
                    rootView.findViewById<EditText>(R.id.et_pwd_edit_page), rootView.findViewById<EditText>(R.id.et_pwd_edit_page)
                )
            } else {
                rootView.findViewById<ImageView>(R.id.imgv_show_pwd).isActivated = false
                rootView.findViewById<EditText>(R.id.et_pwd_edit_page).inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                CursorUtils.placeCursorAtEnd(
                    rootView.findViewById<EditText>(R.id.et_pwd_edit_page), rootView.findViewById<EditText>(R.id.et_pwd_edit_page)
                )
            }
        }

        // Same toggle for the confirmation field, driven by its own icon's activated flag.
        rootView.findViewById<ImageView>(R.id.imgv_show_pwd_confirm).onClick {
            if (!rootView.findViewById<ImageView>(R.id.imgv_show_pwd_confirm).isActivated) {
                rootView.findViewById<ImageView>(R.id.imgv_show_pwd_confirm).isActivated = true
                rootView.findViewById<EditText>(R.id.et_pwd_confirm).inputType =
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                CursorUtils.placeCursorAtEnd(
                    rootView.findViewById<EditText>(R.id.et_pwd_confirm), rootView.findViewById<EditText>(R.id.et_pwd_confirm)
                )
            } else {
                rootView.findViewById<ImageView>(R.id.imgv_show_pwd_confirm).isActivated = false
                rootView.findViewById<EditText>(R.id.et_pwd_confirm).inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                CursorUtils.placeCursorAtEnd(
                    rootView.findViewById<EditText>(R.id.et_pwd_confirm), rootView.findViewById<EditText>(R.id.et_pwd_confirm)
                )
            }
        }

        // Set a click listener on the main container
        rootView.findViewById<ConstraintLayout>(R.id.vg_fragment_edit_pwd)
            .setOnClickListener(HideKeyboardClickListener(this))
    }

    /**
     * These state constants are handed to PasswordFocusListener in onActivityCreated.
     * INITIAL_STATE is public, while EDITING_PWD_STATE is visible only inside this class.
     */
    companion object {
        const val INITIAL_STATE = 0 //compile-time constant
        private const val EDITING_PWD_STATE = 1

        // 2 when the two entries differ, otherwise the format state of the password
        private fun pwdMatchState(
            editPwdFragment: EditPwdFragment
        ): Int {
            // The full texts are compared as strings, so case and spaces count: "Abc123" against
            // "abc123" returns 2. This function lives in the companion, so it takes the fragment
            // explicitly and can still call the private checkPwdFormat.
            if (editPwdFragment.rootView.findViewById<EditText>(R.id.et_pwd_edit_page).text.toString() != editPwdFragment.rootView.findViewById<EditText>(
                    R.id.et_pwd_confirm
                ).text.toString()
            ) return 2
            // Equal entries are then graded by format: both "abc" gives 3, and both "abc123" gives
            // 5.
            return if (editPwdFragment.checkPwdFormat() == 3) 3 else 5
        }
    }

    // 5 when the password has letters and digits and at least 6 characters, else 3
    private fun checkPwdFormat(
    ): Int {

        // matches() needs the whole text to fit. The lookaheads demand at least one digit and one
        // ASCII letter, and the body allows only ASCII letters and digits, six or more of them. So
        // "abc123" gives 5, while "abcdef" (no digit), "abc 123" (a space) and "ab12" (too short)
        // each give 3. The pattern is compiled again on every call, that is, on each keystroke.
        val pattern = Pattern.compile("(?=.*[0-9])(?=.*[a-zA-Z])([a-zA-Z0-9]{6,})")
        val matcher: Matcher =
            pattern.matcher(rootView.findViewById<EditText>(R.id.et_pwd_edit_page).text.toString())

        return if (matcher.matches()) {
            5
        } else {
            3
        }
    }

    /**
     * The only place the flags drive the button: it is enabled just when both pwdValid and
     * confirmPwdValid are true.
     */
    private fun updateConfirmButton() {
        rootView.findViewById<Button>(R.id.btn_confirm_change).isEnabled =
            (pwdValid && confirmPwdValid)
    }
}
