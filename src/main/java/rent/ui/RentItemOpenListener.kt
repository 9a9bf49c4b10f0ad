/*
 * Opens RentDetailActivity for a clicked rent row, passing that row's id along with the launch
 * Intent.
 */
package rent.ui

import android.content.Intent
import android.os.Bundle
import com.tortevan.official.network.api.dataModel.RentListData
import com.tortevan.official.view.member.reservationRent.RentDetailActivity
import com.tortevan.official.view.member.reservationRent.ReservationRentActivity

class RentItemOpenListener(
    private val activity: ReservationRentActivity
) : RentListAdapter.OnRentItemClickListener {
    override fun onItemClick(item: RentListData) {
        // The id goes into a Bundle that is merged into the Intent extras, so it must be read back
        // as an Int under the key "id".
        val bundle = Bundle()
        bundle.putInt("id", item.id)
        activity.startActivity(
            Intent(
                activity,
                RentDetailActivity::class.java
            ).putExtras(bundle)
        )
    }
}
