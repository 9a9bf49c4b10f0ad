package space.cancel

import android.content.Intent
import com.tortevan.official.network.api.dataModel.SpaceListData
import com.tortevan.official.view.member.reservationSpace.ReservationSpaceActivity
import com.tortevan.official.view.member.reservationSpace.SpaceDetailActivity

/** Opens the tapped application's detail screen, which reads its id from the "id" extra. */
class ReservationItemClickListener(private val activity: ReservationSpaceActivity) {
    fun onItemClick(item: SpaceListData) {
        activity.startActivity(Intent(activity, SpaceDetailActivity::class.java).putExtra("id", item.id))
    }
}
