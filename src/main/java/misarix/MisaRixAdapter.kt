/*
 * Shows a list of Device entries as reservation cards in a RecyclerView, each with a name, an
 * image loaded by Glide, a description and a price. A tap on a card's container passes that Device
 * to itemListener, which the caller sets.
 */
package misarix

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
import com.tortevan.official.network.api.dataModel.Device
import extensions.setOnClick as onClick

class MisaRixAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reassigning items does not notify the adapter. getItemCount and onBindViewHolder read the
     * current list on each pass.
     */
    var items: List<Device> = listOf()
    /**
     * Read when a card is tapped, not when it is bound, so setting it later still takes effect.
     * While it is null, taps do nothing.
     */
    var itemListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DeviceViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.viewholder_device_reserve, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is DeviceViewHolder -> {
                val data = items[position]

                holder.titleView.text = data.name

                Glide.with(context)
                    .load(data.image)
                    .into(holder.imageView)

                holder.contentView.text = data.description
                // For point 300 and unit "day", this shows "300P/day".
                holder.priceView.text = data.point.toString() + "P/" + data.unit
                // Set on every bind, so a recycled view's old listener is replaced and the new one
                // captures this position's Device.
                holder.container.onClick {
                    itemListener?.onItemClick(data)
                }
            }
        }
    }

    /**
     * Each findViewById result is assigned to a non-null type, so a layout missing one of these
     * ids throws NullPointerException when the holder is created.
     */
    inner class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val titleView: TextView =
            itemView.findViewById(R.id.tv_title_viewholder_device_reserve)
        internal val imageView: ImageView =
            itemView.findViewById(R.id.imgv_img)
        internal val contentView: TextView =
            itemView.findViewById(R.id.tv_content_device_reserve)
        internal val priceView: TextView =
            itemView.findViewById(R.id.tv_price)
        internal val container: ConstraintLayout =
            itemView.findViewById(R.id.vg_viewholder_device_reserve)
    }




    interface OnItemClickListener {
        fun onItemClick(item: Device)
    }
}
