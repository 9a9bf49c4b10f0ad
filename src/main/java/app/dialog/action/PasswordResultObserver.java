/*
 * Turns the password-change API result into a toast and, on success, back navigation, then clears
 * the result; member data decides whether the original-password row is visible.
 */
package app.dialog.action;

import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.tortevan.official.R;
import com.tortevan.official.network.api.dataModel.ApiResult;
import com.tortevan.official.network.api.dataModel.MemberInfoResponse;

import java.util.Objects;

import app.locale.ResponseErrorCallback;

public final class PasswordResultObserver implements Observer {
    public final int kind;
    public final EditPwdFragment fragment;

    // kind 0: password change result; otherwise: member info, which decides whether the original password is asked for
    @Override
    public final void onChanged(Object obj) {
        EditPwdFragment editPwdFragment = this.fragment;
        switch (this.kind) {
            case 0:
                ApiResult result = (ApiResult)obj;
                // isSuccess returns a nullable Boolean, so this guard must precede the unboxing
                // below; it also ends the extra call caused by resetting the value to null further
                // down.
                if (result == null
                        || result.isSuccess() == null
                        || result.getType() == null) return;
                // Only results typed "editPwd" produce a toast; other types fall through and are
                // still cleared.
                if (result.isSuccess() && Objects.equals(result.getType(), "editPwd")){
                    Toast.makeText(editPwdFragment.getContext(), editPwdFragment.getString(R.string.edit_pwd_successful), Toast.LENGTH_SHORT).show();
                    editPwdFragment.requireActivity().onBackPressed();
                }else if (!result.isSuccess() && Objects.equals(result.getType(), "editPwd")) {
                    Toast.makeText(editPwdFragment.getContext(), ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show();
                }
                // Clearing the shared result stops the same value from being handled again when
                // the observer re-attaches.
                editPwdFragment.getViewModel().apiResult.setValue(null);
                return;
            default:
                MemberInfoResponse object = (MemberInfoResponse) obj;
                // hasPw of 0 hides the original-password group; any other value shows it.
                if (object.getData().getUserData().getHasPw() == 0){
                    ((ConstraintLayout)editPwdFragment.getRootView().findViewById(R.id.vg_origin_pwd)).setVisibility(View.GONE);
                }else {
                    ((ConstraintLayout)editPwdFragment.getRootView().findViewById(R.id.vg_origin_pwd)).setVisibility(View.VISIBLE);
                }
        }
    }

    public PasswordResultObserver(EditPwdFragment editPwdFragment, int kind) {
        this.kind = kind;
        this.fragment = editPwdFragment;
    }
}
