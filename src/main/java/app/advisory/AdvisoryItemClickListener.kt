/*
 * Opens the advisory detail screen when a list row is tapped, passing only the row's integer id as
 * an extra.
 */
package app.advisory

import android.content.Intent
import android.os.Bundle
import com.tortevan.official.network.api.dataModel.AdvisoryListData
import com.tortevan.official.view.member.reservationAdvisory.AdvisoryDetailActivity
import com.tortevan.official.view.member.reservationAdvisory.ReservationAdvisoryActivity

class AdvisoryItemClickListener(private val activity: ReservationAdvisoryActivity) : AdvisoryListAdapter.ItemClickListener {
    override fun onItemClick(item: AdvisoryListData) {
        val bundle = Bundle()
        // Only the id travels in the extras, under the key "id"; nothing else from the row is
        // passed.
        bundle.putInt("id", item.id)
        activity.startActivity(
            Intent(
                activity, AdvisoryDetailActivity::class.java
            ).putExtras(bundle)
        )
    }
}
