/*
 * Each time it runs, it looks up the reserve screen's root constraint layout and top title text
 * view by id and passes both to hideKeyboard.
 */
package advisory

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortevan.official.R
import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity
import extensions.hideKeyboard

class SetupTitleTransition(private val activity: AdvisoryReserveActivity): () -> Unit {
    override fun invoke() {
        val root = activity.findViewById<ConstraintLayout>(R.id.rootview_advisory_reserve)
        val titleTxt = activity.findViewById<TextView>(R.id.tv_title_top_advisory_reserve)
        hideKeyboard(root, titleTxt)
    }
}
