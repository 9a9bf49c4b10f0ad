/*
 * Sends the selected item's type and id, the note typed in et_order_note and the fragment's
 * reservations to the repository. It returns early when no item is selected; the outcome arrives
 * later through resultLiveData.
 */
package app.settle

import android.widget.TextView
import com.tortevan.official.R
import com.tortevan.official.util.customView.CustomEditxtView

//提交预定动作类
public class SubmitReservationAction(
    private val fragment: SettleFragment,
    private val anchorView: TextView
) : () -> Unit {
    override fun invoke() {
        val item = fragment.selectedItem ?: return // Guard against null item

        fragment.vm.repository.submitReservation(
            item.type,
            item.id,
            anchorView.rootView.findViewById<CustomEditxtView>(R.id.et_order_note)!!.getEtText(),
            fragment.reservations
        )
    }
}
