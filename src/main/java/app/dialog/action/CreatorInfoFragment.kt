/*
 * Fragment that loads member info, observes it through DispatchCallback, and lets the user edit
 * country, contact phone and personal site in bottom-sheet dialogs. onCreateView inflates the
 * layout into rootView and triggers the repository load, and the setup steps read rootView after
 * that. Every confirm button calls viewModel.updateProfile with type "creatorData" and the token
 * stored in AppPrefs under "access_token" (an empty string when none is stored), then dismisses
 * its sheet. Each tap on a row builds a new dialog and view, so selections never carry over
 * between openings.
 */
package app.dialog.action

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import app.common.AppPrefs
import factory.ViewModelFactory
import app.dispatch.DispatchCallback
import extensions.setOnClick as setDebouncedClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.MemberInfoResponse
import membercenter.MemberCenterViewModel

class CreatorInfoFragment : BaseFragment() {
    companion object {
        const val REQUEST_NONE = 0
    }

    lateinit var rootView: View
    @JvmField var memberInfo: MemberInfoResponse? = null

    /**
     * Built on first access, which onCreateView makes. When the creator value is non-null, the
     * ViewModel comes from a ViewModelFactory wrapping it; otherwise it comes from the default
     * provider. In both cases it is scoped to this fragment.
     */
    val viewModel by lazy {
        // 有 creator 時透過自訂 factory 建立 ViewModel
        val creator: (() -> MemberCenterViewModel)? = CreatorDataFactory
        when (creator) {
            null ->
                ViewModelProvider(this)[MemberCenterViewModel::class.java]

            else ->
                ViewModelProvider(this, ViewModelFactory(creator))
                    .get(MemberCenterViewModel::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // rootView is set first because setupEditDialogs and the dialog handlers read it; reading
        // it before this assignment throws for an uninitialized lateinit.
        rootView = inflater.inflate(R.layout.fragment_creator_info, container, false)

        // This is the first use of viewModel, so it also creates the ViewModel.
        viewModel.repository.loadMemberInfo()

        return rootView
    }

    override fun onViewCreated() {
        observeViewModel()
        setupEditDialogs()
    }

    override fun observeViewModel() {
        // The fragment is the lifecycle owner, so the observer is removed when the fragment is
        // destroyed.
        viewModel.memberInfo.observe(this, DispatchCallback(this))
    }

    override fun setupEditDialogs() {
        val vgCountry = rootView.findViewById<ConstraintLayout>(R.id.vg_country)
        vgCountry.setDebouncedClickListener {
            val dialog = BottomSheetDialog(requireContext())
            val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_edit_country, null)
            // The two country buttons form a toggle pair: tapping one flips it and clears the
            // other, so at most one is active.
            dialogView.findViewById<TextView>(R.id.btn_origin_cuntry).setDebouncedClickListener {
                dialogView.findViewById<TextView>(R.id.btn_origin_cuntry).let {
                    it.isActivated = !it.isActivated
                }
                dialogView.findViewById<TextView>(R.id.btn_other_country).isActivated = false
            }
            dialogView.findViewById<TextView>(R.id.btn_other_country).setDebouncedClickListener {
                dialogView.findViewById<TextView>(R.id.btn_other_country).let {
                    it.isActivated = !it.isActivated
                }
                dialogView.findViewById<TextView>(R.id.btn_origin_cuntry).isActivated = false
            }
            dialogView.findViewById<TextView>(R.id.btn_cancel).setDebouncedClickListener {
                dialog.dismiss()
            }

            // If origin is active, this sends isOriginCountry true; if other is active, it sends
            // false. With neither active, it sends nothing and clears the country subtitle.
            // Example: tapping origin twice turns it back off, so confirming takes the else
            // branch.
            dialogView.findViewById<TextView>(R.id.btn_yes_country).setDebouncedClickListener {
                when {
                    dialogView.findViewById<TextView>(R.id.btn_origin_cuntry).isActivated -> {
                        viewModel.updateProfile(
                            token = AppPrefs.preferences.getString("access_token", "").orEmpty(),
                            type = "creatorData",
                            isOriginCountry = true
                        )
                    }

                    dialogView.findViewById<TextView>(R.id.btn_other_country).isActivated ->{
                        viewModel.updateProfile(
                            token = AppPrefs.preferences.getString("access_token", "").orEmpty(),
                            type = "creatorData",
                            isOriginCountry = false
                        )
                    }
                    else -> {
                        rootView.findViewById<TextView>(R.id.tv_subtitle_country).text = ""
                    }
                }
                // Dismisses in every branch, after any request is issued.
                dialog.dismiss()
            }

            dialog.setContentView(dialogView)
            dialog.show()
        }

        val vgPhone = rootView.findViewById<ConstraintLayout>(R.id.vg_phone)
        vgPhone.setDebouncedClickListener {
            val dialog = BottomSheetDialog(requireContext())
            // Inflated with no parent; setContentView below attaches it to the sheet.
            val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_edit_text, null)
            dialogView.findViewById<TextView>(R.id.btn_cancel).setDebouncedClickListener {
                dialog.dismiss()
            }
            dialogView.findViewById<TextView>(R.id.btn_yes_edittext).setDebouncedClickListener {
                // Sends the field text as typed, which may be empty.
                viewModel.updateProfile(
                    token = AppPrefs.preferences.getString("access_token", "").orEmpty(),
                    type = "creatorData",
                    phone = dialogView.findViewById<EditText>(R.id.edittext).text.toString()
                )
                dialog.dismiss()
            }
            dialogView.findViewById<TextView>(R.id.tv_title).text = getString(R.string.edit_contact_phone)
            dialogView.findViewById<TextView>(R.id.tv_subtitle).text = getString(R.string.contact_phone)
            dialogView.findViewById<EditText>(R.id.edittext).hint = getString(R.string.contact_phone)
            // The number input type asks for a numeric keyboard. The shared dialog_edit_text
            // layout is relabelled for each row.
            dialogView.findViewById<EditText>(R.id.edittext).inputType = InputType.TYPE_CLASS_NUMBER
            dialog.setContentView(dialogView)
            dialog.show()
        }

        val vgPersonalSite = rootView.findViewById<ConstraintLayout>(R.id.vg_personal_site)
        vgPersonalSite.setDebouncedClickListener {
            val dialog = BottomSheetDialog(requireContext())
            val dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_edit_text, null)
            dialogView.findViewById<TextView>(R.id.btn_cancel).setDebouncedClickListener {
                dialog.dismiss()
            }
            dialogView.findViewById<TextView>(R.id.btn_yes_edittext).setDebouncedClickListener {
                // Uses the same dialog_edit_text layout as the phone row, but keeps the layout's
                // own input type and sends personalSiteLink.
                viewModel.updateProfile(
                    token = AppPrefs.preferences.getString("access_token", "").orEmpty(),
                    type = "creatorData",
                    personalSiteLink = dialogView.findViewById<EditText>(R.id.edittext).text.toString()
                )
                dialog.dismiss()
            }
            dialogView.findViewById<TextView>(R.id.tv_title).text = getString(R.string.edit_personal_site)
            dialogView.findViewById<TextView>(R.id.tv_subtitle).text = getString(R.string.personal_site)
            dialogView.findViewById<EditText>(R.id.edittext).hint = getString(R.string.personal_site)
            dialog.setContentView(dialogView)
            dialog.show()
        }
    }
}
