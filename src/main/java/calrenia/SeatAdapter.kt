/*
 * Binds a list of Seat items into RecyclerView rows showing name, image, description and price,
 * and forwards row taps to an optional listener. The caller assigns `seats` and `listener`.
 * onCreateViewHolder inflates one layout for every view type, and onBindViewHolder fills only
 * SeatViewHolder instances.
 */
package calrenia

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
import com.tortevan.official.network.api.dataModel.Seat
import extensions.setOnClick

class SeatAdapter(
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list here does not notify the adapter, so the caller must trigger the
     * refresh.
     */
    var seats : List<Seat> = emptyList()

    override fun getItemCount(): Int =
        seats.size

    /**
     * While this is null, row taps are ignored.
     */
    var listener: OnSeatClickListener? = null

    interface OnSeatClickListener {
        fun onSeatClick(item: Seat)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SeatViewHolder) {
            seats[position].let {
                holder.titleView.text = it.name
                // Line limits are set on every bind because recycled rows keep whatever state an
                // earlier bind left.
                holder.titleView.maxLines = 1
                Glide.with(context).load(it.image).into(holder.imageView)
                holder.contentView.text = it.description
                holder.contentView.isSingleLine = false
                holder.contentView.maxLines = 2
                // A seat with point 300 and unit "1h" shows "300P/1h".
                holder.priceView.text = "${it.point}P/${it.unit}"
                // The click handler is replaced on every bind, so a recycled row always reports
                // the seat it currently shows.
                holder.containerView.setOnClick {
                    listener?.onSeatClick(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewholder = LayoutInflater.from(parent.context)
            .inflate(R.layout.viewholder_device_reserve, parent, false)
        return SeatViewHolder(viewholder)
    }

    inner class SeatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView : TextView = itemView.findViewById(R.id.tv_title_viewholder_device_reserve)
        val imageView : ImageView = itemView.findViewById(R.id.imgv_img)
        val contentView : TextView = itemView.findViewById(R.id.tv_content_device_reserve)
        val priceView : TextView = itemView.findViewById(R.id.tv_price)
        val containerView : ConstraintLayout = itemView.findViewById(R.id.vg_viewholder_device_reserve)
    }
}
