/*
 * Activates the other button and deactivates the male and female buttons, keeping one choice
 * shown. It stores "other" as the host's gender for SaveGenderAction.
 */
package app.dialog.action

import android.view.View
import android.widget.TextView
import com.tortevan.official.R

/**
 * 宣告「選擇其他性別」的行為（lambda）。
 */
class SelectOtherGenderAction(
    private val view: View,
    private val activity: BasicInfoHost
): () -> Unit{
    override fun invoke() {
        view.findViewById<TextView>(R.id.btn_other).isActivated = true
        activity.gender = "other"
        view.findViewById<TextView>(R.id.btn_man).isActivated = false
        view.findViewById<TextView>(R.id.btn_woman).isActivated = false
    }
}
