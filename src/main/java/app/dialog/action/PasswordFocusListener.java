/*
 * Focus listener that recolours the labels of a password-change form and toggles the new-password
 * hint. The confirmation and new-password branches read the field text and the fragment's
 * confirmPwdValid or newPwdValid flags, so a non-blank invalid entry keeps whatever label colour
 * and hint state it already has.
 */
package app.dialog.action;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortevan.official.R;
import kotlin.text.StringsKt;


public final class PasswordFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final EditPwdFragment fragment;

    // kind 0: original password, 1: password confirmation, otherwise: new password
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        EditPwdFragment editPwdFragment = this.fragment;
        switch (this.kind) {
            case 0:
                // The original-password label follows focus unconditionally: highlight colour on
                // gain, default colour on loss.
                if (hasFocus){
                    ((TextView)editPwdFragment.getRootView().findViewById(R.id.tv_origin_pwd_edit_page)).setTextColor(editPwdFragment.requireContext().getColor(R.color.color64C1BE));
                }else {
                    ((TextView)editPwdFragment.getRootView().findViewById(R.id.tv_origin_pwd_edit_page)).setTextColor(editPwdFragment.requireContext().getColor(R.color.color444444));
                }
                return;
            case 1:
                Editable checkpwdtext;
                if (hasFocus){
                    checkpwdtext = ((EditText)editPwdFragment.getRootView().findViewById(R.id.et_pwd_confirm)).getText();
                    // Recolours only when the confirmation is null, blank or valid; a non-blank
                    // invalid confirmation is left alone on both focus gain and loss.
                    if ((checkpwdtext == null || StringsKt.isBlank(checkpwdtext)) || editPwdFragment.confirmPwdValid){
                        ((TextView)editPwdFragment.getRootView().findViewById(R.id.tv_pwd_confirm)).setTextColor(editPwdFragment.requireContext().getColor(R.color.color64C1BE));
                    }
                }else {
                    checkpwdtext = ((EditText)editPwdFragment.getRootView().findViewById(R.id.et_pwd_confirm)).getText();
                    if ((checkpwdtext == null || StringsKt.isBlank(checkpwdtext)) || editPwdFragment.confirmPwdValid) {
                        ((TextView) editPwdFragment.getRootView().findViewById(R.id.tv_pwd_confirm)).setTextColor(editPwdFragment.requireContext().getColor(R.color.color444444));
                    }
                }
                return;
            default:
                if (hasFocus){
                    Editable pwdtext = ((EditText)editPwdFragment.getRootView().findViewById(R.id.et_pwd_edit_page)).getText();
                    // Same blank-or-valid rule for the new-password label on focus gain.
                    if ( (pwdtext == null || StringsKt.isBlank(pwdtext)) || editPwdFragment.newPwdValid){
                        ((TextView)editPwdFragment.getRootView().findViewById(R.id.tv_pwd_edit_page)).setTextColor(editPwdFragment.requireContext().getColor(R.color.color64C1BE));
                    }
                    Editable pwdtext2 = ((EditText)editPwdFragment.getRootView().findViewById(R.id.et_pwd_edit_page)).getText();
                    // The hint shows when the field is blank or invalid, so a blank field both
                    // highlights the label and shows the hint, while a valid one highlights
                    // without the hint.
                    if ((pwdtext2 == null || StringsKt.isBlank(pwdtext2)) || !editPwdFragment.newPwdValid) {
                        ((TextView) editPwdFragment.getRootView().findViewById(R.id.tv_promt_pwd)).setVisibility(View.VISIBLE);
                    }
                }else {
                    Editable pwdtext = ((EditText)editPwdFragment.getRootView().findViewById(R.id.et_pwd_edit_page)).getText();
                    // On focus loss, blank or valid input resets the label and hides the hint;
                    // non-blank invalid input keeps both as they are, so the hint stays visible.
                    if ((pwdtext == null || StringsKt.isBlank(pwdtext)) || editPwdFragment.newPwdValid){
                        ((TextView)editPwdFragment.getRootView().findViewById(R.id.tv_pwd_edit_page)).setTextColor(editPwdFragment.requireContext().getColor(R.color.color444444));
                        ((TextView)editPwdFragment.getRootView().findViewById(R.id.tv_promt_pwd)).setVisibility(View.INVISIBLE);
                    }
                }
        }
    }

    public PasswordFocusListener(EditPwdFragment editPwdFragment, int kind) {
        this.kind = kind;
        this.fragment = editPwdFragment;
    }
}
