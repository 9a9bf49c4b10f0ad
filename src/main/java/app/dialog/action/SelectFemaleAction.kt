package app.dialog.action

import android.view.View
import android.widget.TextView
import com.tortevan.official.R
import com.tortevan.official.view.member.memberInfo.BasicInfoActivity

/**
 * 宣告「選擇女性性別」的行為（lambda）。
 */
class SelectFemaleAction(
    private val view: View,
    private val activity: BasicInfoActivity
): () -> Unit{
    /**
     * Exactly one gender button stays activated; activity.gender is what SaveGenderAction later
     * sends.
     */
    override fun invoke() {
        view.findViewById<TextView>(R.id.btn_woman).isActivated = true
        activity.gender = "female"
        view.findViewById<TextView>(R.id.btn_man).isActivated = false
        view.findViewById<TextView>(R.id.btn_other).isActivated = false
    }
}
