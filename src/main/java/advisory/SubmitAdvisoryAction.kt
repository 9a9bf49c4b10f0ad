package advisory

import com.tortevan.official.R
import com.tortevan.official.util.customView.CustomEditxtView
import com.tortevan.official.view.reservation.advisory.AdvisoryReserveActivity

class SubmitAdvisoryAction(private val activity: AdvisoryReserveActivity) : () -> Unit {
    override fun invoke() {
        // The three text fields are copied into activity fields first, because the submit call
        // below passes those fields.
        activity.selectedItem = activity.findViewById<CustomEditxtView>(R.id.et_name).getEtText()
        activity.selectedDate = activity.findViewById<CustomEditxtView>(R.id.et_email).getEtText()
        activity.selectedPeriod = activity.findViewById<CustomEditxtView>(R.id.et_advisory_content).getEtText()
        // selectedDay, selectedYear, selectedMonth and selectedWorker are set earlier by the
        // pickers and type buttons.
        activity.viewModel.repository.addAdvisory2(
            activity.selectedMonth, activity.selectedItem, activity.selectedDate, activity.selectedYear, activity.selectedDay, activity.selectedPeriod,
            activity.selectedCreator, activity.selectedWorker
        )
    }
}
