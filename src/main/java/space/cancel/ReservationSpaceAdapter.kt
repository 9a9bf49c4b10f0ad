/*
 * Binds SpaceListData rows from the public items list. Each status code is mapped through STATUSES
 * to a badge, and row taps are forwarded to the optional listener.
 */
package space.cancel

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.SpaceListData
import extensions.setOnClick

/**
 * Rows of the member's space applications: space, date and status badge; a tap goes to listener.
 */
class ReservationSpaceAdapter(private val context: Context) : RecyclerView.Adapter<ReservationSpaceAdapter.SpaceViewHolder>() {
    /**
     * Assigning items does not refresh the rows; the new list shows only after a later notify call
     * or new binds.
     */
    @JvmField
    var items: List<SpaceListData> = emptyList()
    /**
     * While this is null, row taps are swallowed.
     */
    var listener: ReservationItemClickListener? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SpaceViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.viewholder_reservation_space, parent, false)
    )

    override fun onBindViewHolder(holder: SpaceViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.space
        holder.dateView.text = item.date
        // A code outside 0 to 3 yields null and hides the badge; GONE also frees its space.
        val status = STATUSES[item.status]
        holder.statusView.visibility = if (status == null) View.GONE else View.VISIBLE
        // When status is null, the badge keeps the text and colours of an earlier bind, unseen
        // while it is GONE.
        status?.let { (label, textColor, background) ->
            holder.statusView.text = context.getString(label)
            holder.statusView.setTextColor(context.getColor(textColor))
            holder.statusView.setBackgroundColor(context.getColor(background))
        }
        // Each bind sets a fresh throttled listener that captures this bind's item, so a recycled
        // row reports its current item. The 500 ms window restarts with each new listener.
        holder.itemView.setOnClick { listener?.onItemClick(item) }
    }

    class SpaceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title_reservation_space)!!
        val dateView: TextView = itemView.findViewById(R.id.tv_date_reservation_space)!!
        val statusView: TextView = itemView.findViewById(R.id.tv_status)!!
    }

    companion object {
        /** Status code (as the filter reads it) to label, text colour and background, as on the detail screen. */
        private val STATUSES = mapOf(
            0 to Triple(R.string.applied, R.color.colorFFFFFF, R.color.colorc6c6c6),
            1 to Triple(R.string.review, R.color.colorFFFFFF, R.color.color64C1BE),
            2 to Triple(R.string.passed, R.color.colorFFFFFF, R.color.colorf9c158),
            3 to Triple(R.string.not_passed, R.color.colorc6c6c6, R.color.colorf4f4f4)
        )
    }
}
