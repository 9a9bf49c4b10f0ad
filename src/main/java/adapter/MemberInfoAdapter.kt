/*
 * Lists member-info entries and spacers from the list given to setItems, choosing each row's
 * layout by the item's viewType. Entry rows fill title, subtitle and icon and pass taps to
 * itemClickListener; spacer rows get no binding and no click handler.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortevan.official.R
import com.tortevan.official.fakeData.MemberInfoData
import extensions.setOnClick

/**
 * The member-info rows: viewType 0 is an entry (title, subtitle, icon), 1 a spacer.
 */
class MemberInfoAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(item: MemberInfoData.Item)
    }

    private var items: List<MemberInfoData.Item> = emptyList()
    var itemClickListener: OnItemClickListener? = null

    fun setItems(items: List<MemberInfoData.Item>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than 0, not only 1, gets the spacer layout.
        val layout = if (viewType == 0) R.layout.viewholder_member_info else R.layout.viewholder_spacing_member_page
        return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Spacer rows stop here, so they keep what the layout shows and react to no tap.
        if (item.viewType != 0) return
        holder.itemView.findViewById<TextView>(R.id.tv_title_member_info)!!.text = item.title
        holder.itemView.findViewById<TextView>(R.id.tv_subtitle_member_info)!!.text = item.subtitle
        holder.itemView.findViewById<ImageView>(R.id.imgv_member_info)!!.setImageResource(item.img)
        // The listener is read at tap time, so a listener set after binding still receives the
        // click.
        holder.itemView.setOnClick { itemClickListener?.onItemClick(item) }
    }
}
