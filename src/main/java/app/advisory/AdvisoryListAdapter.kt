/*
 * Binds AdvisoryListData rows to the reservation layout. The numeric title, way and status codes
 * become text and colours through the lookup tables in the companion object. Each row's tap is
 * handed to NotifyItemSelectedAction with this adapter and the row's item.
 */
package app.advisory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.AdvisoryListData
import extensions.setOnClick

/**
 * Rows of the member's advisories: title, way, time and status badge; a tap goes to
 * itemClickListener through NotifyItemSelectedAction.
 */
class AdvisoryListAdapter(private val context: Context) : RecyclerView.Adapter<AdvisoryListAdapter.AdvisoryViewHolder>() {
    @JvmField
    var items: List<AdvisoryListData> = emptyList()
    var itemClickListener: ItemClickListener? = null

    interface ItemClickListener {
        fun onItemClick(item: AdvisoryListData)
    }

    fun setOnItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AdvisoryViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.viewholder_reservation_advisory, parent, false)
    )

    override fun onBindViewHolder(holder: AdvisoryViewHolder, position: Int) {
        val item = items[position]
        // A title code missing from TITLES, e.g. 7, leaves the title empty instead of failing.
        holder.titleView.text = TITLES[item.title]?.let { context.getString(it) } ?: ""
        // Way 1 is online and 2 onsite; every other value shows empty text.
        holder.wayView.text = when (item.way) {
            1 -> context.getString(R.string.online_advisory)
            2 -> context.getString(R.string.onsite_advisory)
            else -> ""
        }
        holder.dateView.text = item.time
        val status = STATUSES[item.status]
        // An unknown status code hides the badge. Visibility is set on every bind, so a recycled
        // row that showed a badge before is hidden again.
        holder.statusView.visibility = if (status == null) View.GONE else View.VISIBLE
        // Destructures the Triple as label, text colour and background; e.g. status 5 gives the
        // booked label with colorFFFFFF text on colorf9c158.
        status?.let { (label, textColor, background) ->
            holder.statusView.text = context.getString(label)
            holder.statusView.setTextColor(context.getColor(textColor))
            holder.statusView.setBackgroundColor(context.getColor(background))
        }
        holder.itemView.setOnClick(NotifyItemSelectedAction(this, item))
    }

    /**
     * Looks up the four text views once when the holder is made, so binding does no view search;
     * each lookup throws at once if the layout lacks the id.
     */
    class AdvisoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title_reservation_advisory)!!
        val wayView: TextView = itemView.findViewById(R.id.tv_way_reservation_advisory)!!
        val dateView: TextView = itemView.findViewById(R.id.tv_date_reservation_advisory)!!
        val statusView: TextView = itemView.findViewById(R.id.tv_status)!!
    }

    companion object {
        /** Title codes as AdvisoryDetailObserver reads them. */
        private val TITLES = mapOf(
            1 to R.string.advisory_type01, 2 to R.string.advisory_type02, 3 to R.string.advisory_type03,
            4 to R.string.advisory_type04, 99 to R.string.advisory_type05
        )

        /** Status code to label, text colour and background, as on the detail screen. */
        private val STATUSES = mapOf(
            0 to Triple(R.string.applied, R.color.colorFFFFFF, R.color.color64C1BE),
            1 to Triple(R.string.over, R.color.colorc6c6c6, R.color.colorf4f4f4),
            2 to Triple(R.string.not_arrived, R.color.colorFFFFFF, R.color.colorde452d),
            3 to Triple(R.string.cancelled, R.color.colorc6c6c6, R.color.colorf4f4f4),
            4 to Triple(R.string.processing, R.color.colorFFFFFF, R.color.color64C1BE),
            5 to Triple(R.string.booked, R.color.colorFFFFFF, R.color.colorf9c158),
            6 to Triple(R.string.not_approved, R.color.colorFFFFFF, R.color.colorc6c6c6)
        )
    }
}
