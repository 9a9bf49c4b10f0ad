/*
 * Opens the account-cancel web page for the device language in WebViewActivity, then closes the
 * confirmation sheet. A device set to English, for example, builds a URL whose path begins with
 * /en/.
 */
package app.dialog.action

import android.content.Intent
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.view.WebViewActivity
import java.util.Locale

class DeleteAccountConfirmListener(
    private val basicInfoFragment: BasicInfoFragment,
    private val bottomSheetDialog: BottomSheetDialog
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(basicInfoFragment.requireActivity(), WebViewActivity::class.java)
        val url = "https://www.member.example/${Locale.getDefault().language}/account_cancel"
        // WebViewActivity receives the address under the "Url" extra key.
        intent.putExtra("Url", url)
        basicInfoFragment.startActivity(intent)
        bottomSheetDialog.dismiss()
    }
}
