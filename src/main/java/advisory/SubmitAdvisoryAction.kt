/*
 * Gathers the form for submission. It copies the name, email and content fields from their views
 * into the activity's properties, then passes them with the earlier selections to the repository's
 * addAdvisory. Because the text is read at submit time, edits made after any picker choice are
 * still included.
 */
package advisory

import com.tortevan.official.R
import com.tortevan.official.util.customView.CustomEditxtView
import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity

class SubmitAdvisoryAction(private val activity: AdvisoryReserveActivity) : () -> Unit {
    override fun invoke() {
        activity.name = activity.findViewById<CustomEditxtView>(R.id.et_name).getEtText()
        activity.email = activity.findViewById<CustomEditxtView>(R.id.et_email).getEtText()
        activity.content = activity.findViewById<CustomEditxtView>(R.id.et_advisory_content).getEtText()
        // advisoryType, userType, way, period and weekday are set earlier by the pickers and type
        // buttons.
        activity.viewModel.repository.addAdvisory(
            activity.way, activity.name, activity.email, activity.userType, activity.advisoryType, activity.content,
            activity.period, activity.weekday
        )
    }
}
