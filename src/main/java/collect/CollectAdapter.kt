/*
 * Binds MyCollectDetail rows whose edit and checked states live on the items themselves, so the
 * host switches modes by changing the items and calling setItems again. The listener gets each
 * row's action as a string.
 */
package collect

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.MyCollectDetail

/**
 * The member's collected articles, activities or videos. In edit mode (item.isEditable) each row
 * shows a check box; checking it sets item.isChecked and reports "delete". Otherwise a tap on a row
 * reports "showWebView".
 */
class CollectAdapter(private val context: Context) : RecyclerView.Adapter<CollectAdapter.CollectViewHolder>() {

    interface CollectAdapterListener {
        fun onItemAction(item: MyCollectDetail, action: String?)
    }

    class CollectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.cb_collect)!!
        val image: ImageView = view.findViewById(R.id.imgv_img)!!
        val title: TextView = view.findViewById(R.id.tv_title)!!
        val date: TextView = view.findViewById(R.id.tv_date)!!
    }

    private var items: List<MyCollectDetail> = emptyList()
    private var listener: CollectAdapterListener? = null

    fun setItems(list: List<MyCollectDetail>) {
        items = list
        notifyDataSetChanged()
    }

    fun setListener(listener: CollectAdapterListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CollectViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_collect, parent, false))

    override fun onBindViewHolder(holder: CollectViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // Joins only the non-null parts, e.g. a null type leaves just onlineAt, with no leading
        // spaces.
        holder.date.text = listOfNotNull(item.type, item.onlineAt).joinToString("  ")
        Glide.with(context).load(item.image).into(holder.image)
        // Clearing the old listener first stops the isChecked assignment below, on a recycled row,
        // from firing the previous binding's callback and reporting a false delete.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.visibility = if (item.isEditable) View.VISIBLE else View.GONE
        holder.checkBox.isChecked = item.isChecked
        // Fires for unchecking too, so "delete" means the check state changed, not that the item
        // was checked.
        holder.checkBox.setOnCheckedChangeListener { _, checked ->
            item.isChecked = checked
            listener?.onItemAction(item, "delete")
        }
        holder.itemView.setOnClickListener {
            // In edit mode a row tap toggles the box, which goes through the listener above and
            // reports delete.
            if (item.isEditable) holder.checkBox.toggle() else listener?.onItemAction(item, "showWebView")
        }
    }
}
