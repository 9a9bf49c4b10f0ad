/*
 * Shows rent records in a RecyclerView, one row per entry of items. onCreateViewHolder always
 * inflates the same row layout and returns a RentViewHolder. onBindViewHolder then fills that
 * holder's views with the name, the date range, the image, the type and a status label. Each bind
 * also attaches a RentItemClickAction carrying that row's item, which hands the click to listener;
 * RentItemOpenListener is one such listener. Both items and listener are plain fields set from
 * outside.
 */
package rent.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.RentListData
import extensions.setOnClick as onClick

// Desc: 租借列表
class RentListAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    var items: List<RentListData> = emptyList()
    /**
     * While this is null, row clicks have no effect, because RentItemClickAction calls it with a
     * safe call.
     */
    var listener: OnRentItemClickListener? = null

    // 定義點擊事件的介面
    interface OnRentItemClickListener {
        fun onItemClick(item: RentListData)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Indexes items directly by position, so position must be below items.size; a holder of any
     * type other than RentViewHolder is left as it is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is RentViewHolder -> {
                val data = this.items[position]
                holder.titleView.text = data.name
                // Joins the two dates around the localized "to" string with single spaces; for
                // example, rent X and return Y give "X <to> Y".
                holder.dateView.text =
                    data.estimated_rent_at + " " + context.getString(R.string.to) + " " + data.estimated_return_at
                // Glide loads into this holder's ImageView, so a recycled row receives the image
                // request for its current item.
                Glide.with(context).load(data.image).into(holder.imageView)
                holder.categoryView.text = data.type
                // Statuses 0 to 4 each set the visibility, the text and the colours. Statuses 1
                // and 3 share one colour pair, while 0, 2 and 4 all use colorFFFFFF text on
                // different backgrounds. Any other value leaves statusView untouched.
                when (data.status) {
                    0 -> {
                        holder.statusView.visibility = View.VISIBLE
                        holder.statusView.text = context.getString(R.string.booked)
                        holder.statusView.setTextColor(context.getColor(R.color.colorFFFFFF))
                        holder.statusView.setBackgroundColor(context.getColor(R.color.colorf9c158))
                    }

                    1 -> {
                        holder.statusView.visibility = View.VISIBLE
                        holder.statusView.text = context.getString(R.string.cancelled)
                        holder.statusView.setTextColor(context.getColor(R.color.colorc6c6c6))
                        holder.statusView.setBackgroundColor(context.getColor(R.color.colorf4f4f4))
                    }

                    2 -> {
                        holder.statusView.visibility = View.VISIBLE
                        holder.statusView.text = context.getString(R.string.rented)
                        holder.statusView.setTextColor(context.getColor(R.color.colorFFFFFF))
                        holder.statusView.setBackgroundColor(context.getColor(R.color.color64C1BE))
                    }

                    3 -> {
                        holder.statusView.visibility = View.VISIBLE
                        holder.statusView.text = context.getString(R.string.returned)
                        holder.statusView.setTextColor(context.getColor(R.color.colorc6c6c6))
                        holder.statusView.setBackgroundColor(context.getColor(R.color.colorf4f4f4))
                    }

                    4 -> { // 未到
                        holder.statusView.visibility = View.VISIBLE
                        holder.statusView.text = context.getString(R.string.not_arrived)
                        holder.statusView.setTextColor(context.getColor(R.color.colorFFFFFF))
                        holder.statusView.setBackgroundColor(context.getColor(R.color.colorde452d))
                    }
                }

                // 設置點擊事件
                holder.container.onClick(RentItemClickAction(this, data))
            }
        }

    }

    /**
     * viewType is not read, because every row uses viewholder_reservation_rent; attachToRoot is
     * false because RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // load the appropriate ViewHolder and inflate the corresponding UI.
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.viewholder_reservation_rent, parent, false)
        return RentViewHolder(itemView)
    }

    /**
     * Looks up each child view once, when the holder is created, so binding only has to assign
     * values.
     */
    inner class RentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title_reservation_rent)
        val categoryView: TextView = itemView.findViewById(R.id.tv_category_reservation_rent)
        val statusView: TextView = itemView.findViewById(R.id.tv_status)
        val imageView: ImageView = itemView.findViewById(R.id.imgv_img)
        val dateView: TextView = itemView.findViewById(R.id.tv_date_reservation_rent)
        val container: ConstraintLayout =
            itemView.findViewById(R.id.vg_viewholder_reservation_rent)
    }
}
