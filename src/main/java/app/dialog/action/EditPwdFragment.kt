/*
 * Runs a change-password screen with fields for the current password, a new password and its
 * confirmation. Text watchers on the new and confirmation fields compute a status code, restyle
 * each field's label, prompt and icon, set newPwdValid and confirmPwdValid, and then enable the
 * confirm button only when both flags are true. Every view lookup goes through rootView, so
 * onCreateView must run before anything else; onActivityCreated then wires clicks, view-model
 * observers, initial focus, focus listeners and text watchers in that order. A confirm tap sends
 * the current and new password to the view model's repository, and results come back through
 * observers on this fragment's view model and on the host activity's.
 */
package app.dialog.action

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import base.BaseFragment
import app.common.ClickListener
import factory.ViewModelFactory
import app.login.LoginViewModel
import app.signup.CursorUtils
import app.utils.PasswordStrengthUtils
import extensions.hideKeyboard
import extensions.setOnClick as onSafeClick
import com.tortevan.official.R
import membercenter.MemberCenterViewModel

class EditPwdFragment : BaseFragment() {

    /**
     * Scoped to this fragment through ViewModelProvider(this) and built with ViewModelFactory and
     * ViewModelCreator on first access.
     */
    val viewModel: LoginViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelFactory(ViewModelCreator)
        )[LoginViewModel::class.java]
    }

    /**
     * Null when the host is not a BaseActivity or its findViewModel result is not a
     * MemberCenterViewModel; observeViewModel then registers no member-info observer.
     */
    private val sharedViewModel: MemberCenterViewModel? by lazy {
        (activity as? BaseActivity)?.findViewModel() as? MemberCenterViewModel
    }

    /**
     * Assigned in onCreateView; every other method finds its views through it, so none of them may
     * run before that.
     */
    lateinit var rootView: View

    /**
     * Both start false and change only in the text watchers; updateConfirmButton enables the
     * confirm button only when both are true.
     */
    @JvmField var newPwdValid = false
    @JvmField var confirmPwdValid = false


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_member_edit_pwd, container, false)
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindClickListeners()
        observeViewModel()

        // Focusing the scroll view first keeps the password fields from taking focus when the page
        // opens, and the focus listeners are attached below this, so this focus move triggers none
        // of them.
        rootView.findViewById<NestedScrollView>(R.id.vg_fragment_edit_pwd_root).apply {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            scrollTo(0, 0)
        }

        // Each field gets its own PasswordFocusListener index: 0 for the current password, 1 for
        // the confirmation, 2 for the new password.
        rootView.findViewById<EditText>(R.id.et_origin_pwd_edit_page).onFocusChangeListener = PasswordFocusListener(this, 0)
        rootView.findViewById<EditText>(R.id.et_pwd_confirm).onFocusChangeListener = PasswordFocusListener(this, 1)
        rootView.findViewById<EditText>(R.id.et_pwd_edit_page).onFocusChangeListener = PasswordFocusListener(this, 2)
        rootView.findViewById<EditText>(R.id.et_pwd_confirm).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Runs after every edit of the confirmation field. The passwordStatus code goes
            // through PasswordStrengthUtils.ordinal before matching; a result other than 1, 2 or 4
            // leaves the row as it was, but the button is still refreshed.
            override fun afterTextChanged(editable: Editable?) {
                // 1: passwords differ, 2: passwords match but are too short, 4: passwords match and
                // length is valid
                when(PasswordStrengthUtils.ordinal(passwordStatus())){
                    1 -> {
                        rootView.findViewById<TextView>(R.id.tv_pwd_confirm).setTextColor(requireContext().getColor(R.color.colorde452d))
                        rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).text = resources.getString(R.string.pwd_confirm_promt)
                        rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).setTextColor(requireContext().getColor(R.color.colorde452d))
                        rootView.findViewById<ImageView>(R.id.imgv_prompt3).setImageResource(R.drawable.ic_icon_circle_exclamation)
                        rootView.findViewById<ImageView>(R.id.imgv_prompt3).visibility = View.VISIBLE
                        confirmPwdValid = false
                    }
                    // Matching but too short: the prompt and icon are hidden, the label colour is
                    // left as it was, and the confirmation still counts as invalid.
                    2 -> {
                        rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).visibility = View.GONE
                        rootView.findViewById<ImageView>(R.id.imgv_prompt3).visibility = View.GONE
                        confirmPwdValid = false
                    }
                    4 -> {
                        rootView.findViewById<TextView>(R.id.tv_pwd_confirm).setTextColor(requireContext().getColor(R.color.color64C1BE))
                        rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).visibility = View.GONE
                        rootView.findViewById<ImageView>(R.id.imgv_prompt3).setImageResource(R.drawable.ic_icon_circle_check)
                        rootView.findViewById<ImageView>(R.id.imgv_prompt3).visibility = View.VISIBLE
                        confirmPwdValid = true
                    }
                }
                updateConfirmButton()
            }
        })
        rootView.findViewById<EditText>(R.id.et_pwd_edit_page).addTextChangedListener(object :TextWatcher{ // 修改密碼
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Updates the new-password row from its length alone, then re-checks the confirmation
            // row, because changing the new password can make an already-typed confirmation start
            // or stop matching.
            override fun afterTextChanged(editable: Editable?) {
                // 2: length too short, 4: length valid
                when(PasswordStrengthUtils.ordinal(pwdLengthState())){
                    2 -> {
                        rootView.findViewById<TextView>(R.id.tv_pwd_edit_page).setTextColor(requireContext().getColor(R.color.colorde452d))
                        rootView.findViewById<TextView>(R.id.tv_promt_pwd).visibility = View.VISIBLE
                        rootView.findViewById<TextView>(R.id.tv_promt_pwd).text = resources.getString(R.string.pwd_promt)
                        rootView.findViewById<TextView>(R.id.tv_promt_pwd).setTextColor(requireContext().getColor(R.color.colorde452d))
                        rootView.findViewById<ImageView>(R.id.imgv_prompt2).setImageResource(R.drawable.ic_icon_circle_exclamation)
                        rootView.findViewById<ImageView>(R.id.imgv_prompt2).visibility = View.VISIBLE
                        newPwdValid = false
                    }
                    4 -> {
                        rootView.findViewById<TextView>(R.id.tv_pwd_edit_page).setTextColor(requireContext().getColor(R.color.color64C1BE))
                        // INVISIBLE keeps the prompt's space in the layout, while the confirmation
                        // prompt uses GONE and gives its space up.
                        rootView.findViewById<TextView>(R.id.tv_promt_pwd).visibility = View.INVISIBLE
                        rootView.findViewById<ImageView>(R.id.imgv_prompt2).setImageResource(R.drawable.ic_icon_circle_check)
                        rootView.findViewById<ImageView>(R.id.imgv_prompt2).visibility = View.VISIBLE
                        newPwdValid = true
                    }
                }
                // With a blank confirmation the confirm row and confirmPwdValid keep their last
                // values; the confirmation's own watcher handles that field when it is edited.
                if (!rootView.findViewById<EditText>(R.id.et_pwd_confirm).text.isNullOrBlank()) {
                    when(PasswordStrengthUtils.ordinal(passwordStatus())){
                        1 -> {
                            rootView.findViewById<TextView>(R.id.tv_pwd_confirm).setTextColor(requireContext().getColor(R.color.colorde452d))
                            rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).visibility = View.VISIBLE
                            rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).text = resources.getString(R.string.pwd_confirm_promt)
                            rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).setTextColor(requireContext().getColor(R.color.colorde452d))
                            rootView.findViewById<ImageView>(R.id.imgv_prompt3).setImageResource(R.drawable.ic_icon_circle_exclamation)
                            rootView.findViewById<ImageView>(R.id.imgv_prompt3).visibility = View.VISIBLE
                            confirmPwdValid = false
                        }
                        2 -> {
                            rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).visibility = View.GONE
                            rootView.findViewById<ImageView>(R.id.imgv_prompt3).visibility = View.GONE
                            confirmPwdValid = false
                        }
                        4 -> {
                            rootView.findViewById<TextView>(R.id.tv_pwd_confirm).setTextColor(requireContext().getColor(R.color.color444444))
                            rootView.findViewById<TextView>(R.id.tv_promt_pwd_confirm).visibility = View.GONE
                            rootView.findViewById<ImageView>(R.id.imgv_prompt3).setImageResource(R.drawable.ic_icon_circle_check)
                            rootView.findViewById<ImageView>(R.id.imgv_prompt3).visibility = View.VISIBLE
                            confirmPwdValid = true
                        }
                    }
                }
                // Runs after both checks, so the button reflects the latest value of both flags.
                updateConfirmButton()
            }
        })
    }

    companion object {
        const val STATE_UNSET = 0
    }

    // 2: passwords differ, 3: new password too short, 5: valid
    private fun passwordStatus(): Int{
        // Equality is checked before length, so a mismatched pair reports 2 even when it is short:
        // "abc" against "abd" gives 2, "abc12" against "abc12" gives 3, and "abc123" against
        // "abc123" gives 5. The raw text is compared, so spaces count.
        return if(rootView.findViewById<EditText>(R.id.et_pwd_edit_page).text.toString() != rootView.findViewById<EditText>(R.id.et_pwd_confirm).text.toString() ){
            2
        } else if(pwdLengthState() == 3){
            3
        } else {
            5
        }
    }

    // 3: shorter than 6 characters, 5: long enough
    fun pwdLengthState(): Int {
        // Counts every character of the new password, spaces included: 5 characters give 3 and 6
        // give 5. The confirmation field is not read.
        return if(rootView.findViewById<EditText>(R.id.et_pwd_edit_page).text.length < 6) {
            3
        } else {
            5
        }
    }

    private fun updateConfirmButton() {
        // 只有當兩者都驗證成功才啟用按鈕
        rootView.findViewById<Button>(R.id.btn_confirm_change).apply {
            // Recomputed from both flags on every call, so whichever watcher ran last decides the
            // button state.
            isEnabled = newPwdValid && confirmPwdValid
        }
    }

    /**
     * Runs when the fragment is shown again through show or hide; fullScroll with FOCUS_UP brings
     * the page back to its top.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            rootView.findViewById<NestedScrollView>(R.id.vg_fragment_edit_pwd_root).fullScroll(View.FOCUS_UP)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resets the scroll to the top on every resume, not only at first setup in
        // onActivityCreated.
        rootView.findViewById<NestedScrollView>(R.id.vg_fragment_edit_pwd_root).scrollTo(0,0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both observers follow the view's lifecycle, so a recreated view adds no second pair. The
     * index tells PasswordResultObserver which source fired: 0 is the API result, 1 is member info.
     */
    override fun observeViewModel() {
        viewModel.apiResult.observe(viewLifecycleOwner, PasswordResultObserver(this, 0))
        // If sharedViewModel is null, only the API result observer is registered.
        sharedViewModel?.memberInfo?.observe(viewLifecycleOwner, PasswordResultObserver(this, 1))
    }

    override fun bindClickListeners() {
        // Hides the keyboard tied to rootView first, then passes the back action to the activity.
        rootView.findViewById<ImageView>(R.id.imgv_back).onSafeClick {
            hideKeyboard(rootView, rootView.findViewById(R.id.tv_title_edit_pwd_page))
            requireActivity().onBackPressed()
        }
        // Reads both fields at tap time and sends only the current and new passwords; the
        // confirmation is not sent, so the match check depends on the button staying disabled
        // until confirmPwdValid is true.
        rootView.findViewById<Button>(R.id.btn_confirm_change).onSafeClick {
            val oldPwd = rootView.findViewById<EditText>(R.id.et_origin_pwd_edit_page).text.toString()
            val pwd = rootView.findViewById<EditText>(R.id.et_pwd_edit_page).text.toString()
            viewModel.repository.editPwdBySms(oldPwd, pwd)
        }

        // The icon's activated state records whether the field shows plain text; each tap flips it
        // and the input type together, so the two stay in step.
        rootView.findViewById<ImageView>(R.id.imgv_show_pwd_origin).onSafeClick {
            if (!rootView.findViewById<ImageView>(R.id.imgv_show_pwd_origin).isActivated) {
                // 設置為可見密碼
                rootView.findViewById<ImageView>(R.id.imgv_show_pwd_origin).isActivated = true
                rootView.findViewById<EditText>(R.id.et_origin_pwd_edit_page).inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                CursorUtils.placeCursorAtEnd(
                    rootView.findViewById(R.id.et_origin_pwd_edit_page),
                    rootView.findViewById<EditText>(R.id.et_origin_pwd_edit_page)
                )
            } else {
                // 設置為不可見密碼
                rootView.findViewById<ImageView>(R.id.imgv_show_pwd_origin).isActivated = false
                rootView.findViewById<EditText>(R.id.et_origin_pwd_edit_page).inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD

                CursorUtils.placeCursorAtEnd(
                    rootView.findViewById(R.id.et_origin_pwd_edit_page),
                    rootView.findViewById<EditText>(R.id.et_origin_pwd_edit_page)
                )
            }
        }
        // Same toggle as above, for the new-password field.
        rootView.findViewById<ImageView>(R.id.imgv_show_pwd).onSafeClick {
            if (!rootView.findViewById<ImageView>(R.id.imgv_show_pwd).isActivated) {
                // 設置為可見密碼
                rootView.findViewById<ImageView>(R.id.imgv_show_pwd).isActivated = true
                rootView.findViewById<EditText>(R.id.et_pwd_edit_page).inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

                CursorUtils.placeCursorAtEnd(
                    rootView.findViewById(R.id.et_pwd_edit_page),
                    rootView.findViewById<EditText>(R.id.et_pwd_edit_page)
                )
            } else {
                // 設置為不可見密碼
                rootView.findViewById<ImageView>(R.id.imgv_show_pwd).isActivated = false
                rootView.findViewById<EditText>(R.id.et_pwd_edit_page).inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD

                CursorUtils.placeCursorAtEnd(
                    rootView.findViewById(R.id.et_pwd_edit_page),
                    rootView.findViewById<EditText>(R.id.et_pwd_edit_page)
                )
            }
        }
        // Same toggle as above, for the confirmation field.
        rootView.findViewById<ImageView>(R.id.imgv_show_pwd_confirm).onSafeClick {
            if (!rootView.findViewById<ImageView>(R.id.imgv_show_pwd_confirm).isActivated) {
                // 設置為可見密碼
                rootView.findViewById<ImageView>(R.id.imgv_show_pwd_confirm).isActivated = true
                rootView.findViewById<EditText>(R.id.et_pwd_confirm).inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

                CursorUtils.placeCursorAtEnd(
                    rootView.findViewById(R.id.et_pwd_confirm),
                    rootView.findViewById<EditText>(R.id.et_pwd_confirm)
                )
            } else {
                // 設置為不可見密碼
                rootView.findViewById<ImageView>(R.id.imgv_show_pwd_confirm).isActivated = false
                rootView.findViewById<EditText>(R.id.et_pwd_confirm).inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD

                CursorUtils.placeCursorAtEnd(
                    rootView.findViewById(R.id.et_pwd_confirm),
                    rootView.findViewById<EditText>(R.id.et_pwd_confirm)
                )
            }
        }

        // The background layout gets a ClickListener built with this fragment.
        rootView.findViewById<ConstraintLayout>(R.id.vg_fragment_edit_pwd).setOnClickListener(ClickListener(this))
    }
}
