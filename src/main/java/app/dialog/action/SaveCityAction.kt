/*
 * Sends each checked city from memberInfoData.cities to updateProfile as type "userData", unchecks
 * it, then closes the sheet.
 */
package app.dialog.action

import app.common.AppPrefs
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 宣告「儲存所選城市並更新到後端」的行為（lambda）。
 */
class SaveCityAction(
    private val activity: BasicInfoHost,
    private val dialogRef: BottomSheetDialog
): () -> Unit{
    override fun invoke() {
        // Two checked cities give two requests in list order, and none checked sends nothing.
        // Unchecking resets the list for the next opening.
        activity.memberInfoData.cities.forEach { item ->
            if (item.isChecked) {
                val accessToken = AppPrefs.preferences.getString("access_token", "").orEmpty()
                activity.viewModel.updateProfile(
                    token = accessToken,
                    type = "userData",
                    city = item.title
                )
                item.isChecked = false
            }
        }
        dialogRef.dismiss()
    }
}
