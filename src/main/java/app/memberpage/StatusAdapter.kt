package app.memberpage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.tortevan.official.R
import com.tortevan.official.util.FilterItem
import extensions.setOnClick

/**
 * Adapter for status data in RecyclerViews
 * @param context The context in which the adapter is used
 * @property items List<String> of status values to base each viewholder off
 * @see [StatusAdapter.setItems]
 * @see [StatusAdapter.getItemCount]
 * @see [StatusAdapter.onCreateViewHolder]
 * @see [StatusAdapter.onBindViewHolder]
 */
class StatusAdapter(context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Interface for click listeners passed to items in this Adapter
     */
    interface OnItemClickListener {
        /**
         * The row's checkmark and title views are passed along so the listener can update that
         * row's look directly.
         */
        fun onItemClick(item: String, filterItem: FilterItem)
    }

    /**
     * Starts empty, so the list shows no rows until setItems is called.
     */
    private var items: List<String> = ArrayList()

    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) { this.listener = listener }
    /**
     * Keeps the given list by reference and does not notify; callers must call
     * notifyDataSetChanged afterwards.
     */
    fun setItems(list: List<String>) { this.items = list }
    override fun getItemCount(): Int = items.size

    private inner class StatusViewHolder(view: View): RecyclerView.ViewHolder(view) {
        /**
         * [TextView] title of the status
         */
        val titleView = itemView.findViewById<TextView>(R.id.tv_title_status)
        /**
         * [ImageView] checkmark for if the status is active/chosen
         */
        val checkmarkView = itemView.findViewById<ImageView>(R.id.imgv_checkmark)
        /**
         * The [androidx.constraintlayout.widget.ConstraintLayout] container holding the status data
         */
        val containerView = itemView.findViewById<ConstraintLayout>(R.id.vg_viewholder_status)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.viewholder_status, parent, false)
        return StatusViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, so this check only guards the cast.
        if (holder !is StatusViewHolder) return

        // Items are not copied, so a list shrunk elsewhere without notifying can make this index
        // fail.
        val item = items[position]
        holder.titleView.text = item

        // Replaced on every bind, so a recycled row reports the item it currently shows, not the
        // one it held earlier.
        holder.containerView.setOnClick {
            listener?.onItemClick(item, FilterItem(holder.checkmarkView, holder.titleView))
        }
    }
}
