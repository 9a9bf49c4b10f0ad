/*
 * Focus listener for the edit-password screen, or a wrapper that runs a stored callback on any
 * focus change. Kinds 0 and 1 recolor a label on EditPwdFragment based on the current text of the
 * password field and on the fragment's confirmPwdValid or pwdValid flag. Kind 1 also shows or
 * hides a prompt. Kind 2, set by the Function0 constructor, ignores the view and the focus flag
 * and only invokes the action.
 */
package app.signup;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortevan.official.R;

import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function0;

public final class PasswordFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object owner;

    public PasswordFocusListener(EditPwdFragment owner, int kind) {

        this.kind = kind;
        this.owner = owner;
    }

    public PasswordFocusListener(Function0 action) {
        this.kind = 2;
        this.owner = action;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 0: {
                EditPwdFragment editPwdFragment = (EditPwdFragment) owner;
                if (hasFocus) {
                    Editable text = ((EditText) editPwdFragment.getRootView().findViewById(R.id.et_pwd_edit_page)).getText();
                    // The double negation reduces to "text is null or blank, or confirmPwdValid".
                    // So empty text always recolors the label, while non-blank text with
                    // confirmPwdValid false leaves the color unchanged.
                    if (!((text == null || StringsKt.isBlank(text)) ^ true) || editPwdFragment.confirmPwdValid) {
                        ((TextView) editPwdFragment.getRootView().findViewById(R.id.tv_pwd_confirm)).setTextColor(editPwdFragment.requireContext().getColor(R.color.color64C1BE));
                        return;
                    }
                    return;
                }
                Editable text = ((EditText) editPwdFragment.getRootView().findViewById(R.id.et_pwd_edit_page)).getText();
                // Losing focus applies the same test but sets the label to color444444 instead of
                // the accent color.
                if (!((text == null || StringsKt.isBlank(text)) ^ true) || editPwdFragment.confirmPwdValid) {
                    ((TextView) editPwdFragment.getRootView().findViewById(R.id.tv_pwd_confirm)).setTextColor(editPwdFragment.requireContext().getColor(R.color.color444444));
                    return;
                }
                return;
            }
            case 1: {
                EditPwdFragment editPwdFragment = (EditPwdFragment) owner;
                if (hasFocus) {
                    Editable text = ((EditText) editPwdFragment.getRootView().findViewById(R.id.et_pwd_edit_page)).getText();
                    // Both checks read the same password field. The label turns to the accent
                    // color when the text is blank or pwdValid holds. The prompt appears when the
                    // text is blank or pwdValid is false, so non-blank invalid text shows the
                    // prompt but keeps the label color.
                    if (!((text == null || StringsKt.isBlank(text)) ^ true) || editPwdFragment.pwdValid) {
                        ((TextView) editPwdFragment.getRootView().findViewById(R.id.tv_pwd_edit_page)).setTextColor(editPwdFragment.requireContext().getColor(R.color.color64C1BE));
                    }
                    Editable currentText = ((EditText) editPwdFragment.getRootView().findViewById(R.id.et_pwd_edit_page)).getText();
                    if (!((currentText == null || StringsKt.isBlank(currentText)) ^ true) || !editPwdFragment.pwdValid) {
                        ((TextView) editPwdFragment.getRootView().findViewById(R.id.tv_promt_pwd)).setVisibility(View.VISIBLE);
                    }
                    return;
                }
                Editable text = ((EditText) editPwdFragment.getRootView().findViewById(R.id.et_pwd_edit_page)).getText();
                // On blur, the label goes back to color444444 and the prompt is hidden only when
                // the text is blank or pwdValid holds. Otherwise both stay as they were.
                if (!((text == null || StringsKt.isBlank(text)) ^ true) || editPwdFragment.pwdValid) {
                    ((TextView) editPwdFragment.getRootView().findViewById(R.id.tv_pwd_edit_page)).setTextColor(editPwdFragment.requireContext().getColor(R.color.color444444));
                    ((TextView) editPwdFragment.getRootView().findViewById(R.id.tv_promt_pwd)).setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            }
            default: {
                // Reached by kind 2 from the Function0 constructor. The view and the focus state
                // are not passed to the action.
                Function0 action = (Function0) owner;
                action.invoke();
                return;
            }
        }
    }
}
