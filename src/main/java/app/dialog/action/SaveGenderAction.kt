/*
 * Sends the host's current gender value to updateProfile as type "userData" with the stored access
 * token, then closes the sheet. The value is whatever a Select gender action last stored.
 */
package app.dialog.action

import app.common.AppPrefs
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 宣告「儲存所選性別並更新到後端」的行為（lambda）。
 */
class SaveGenderAction(
    private val activity: BasicInfoHost,
    private val dialogRef: BottomSheetDialog
): () -> Unit{
    override fun invoke() {
        val accessToken = AppPrefs.preferences.getString("access_token", "").orEmpty()
        activity.viewModel.updateProfile(
            token = accessToken,
            type = "userData",
            gender = activity.gender
        )
        dialogRef.dismiss()
    }
}
