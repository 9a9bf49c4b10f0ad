/*
 * Builds a year-month-day string from the year, month and day NumberPickers inside pickerView and
 * sends it as the birthday in an updateProfile call of type "userData". It uses the stored access
 * token, then closes the sheet.
 */
package app.dialog.action

import android.view.View
import android.widget.NumberPicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.view.member.memberInfo.BasicInfoActivity
import app.common.AppPrefs

/**
 * 宣告「儲存所選生日並更新到後端」的行為（lambda）。
 */
class SaveBirthdateAction(
    private val activity: BasicInfoActivity,
    private val pickerView: View,
    private val dialogRef: BottomSheetDialog
): () -> Unit{
    override fun invoke() {
        // Falls back to an empty token when none is stored.
        val accessToken = AppPrefs.preferences.getString("access_token", "").orEmpty()
        // Month and day are zero-padded: year 1990, month 3, day 7 gives "1990-03-07".
        activity.viewModel.updateProfile(
            token = accessToken,
            type = "userData",
            birthday = pickerView.findViewById<NumberPicker>(R.id.num_year).value.toString() +
                    "-" +
                    "%02d".format(pickerView.findViewById<NumberPicker>(R.id.num_month)!!.value) +
                    "-" +
                    "%02d".format(pickerView.findViewById<NumberPicker>(R.id.num_day)!!.value)
        )
        // The picker values are read when invoked, after the user's last scroll, and the year is
        // written without padding.
        dialogRef.dismiss()
    }
}
