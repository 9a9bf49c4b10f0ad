/*
 * Lists the user's activities, binding each MyActivityListData to a row with its title, online
 * date, a Glide-loaded image and a coloured status badge. setItems replaces the whole list, and
 * onBindViewHolder maps the numeric status to a label and style. Each row's click goes through an
 * ItemClickAction to whatever OnItemClickListener is set at the moment it fires. Because of that,
 * items and listener can be set in either order.
 */
package app.myactivities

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
import com.tortevan.official.network.api.dataModel.MyActivityListData
import extensions.setOnClick

class MyActivitiesAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced as a whole by setItems and never edited in place.
     */
    private var items: List<MyActivityListData> = emptyList()
    /**
     * Internal so that ItemClickAction can read it at click time; null until setListener is
     * called.
     */
    internal var listener: OnItemClickListener? = null

    fun setItems(list: List<MyActivityListData>) {
        this.items = list
        // Redraws every row, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is one view type, so every holder is an ActivityViewHolder; attachToRoot is false
        // because RecyclerView adds the view itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_my_activities, parent, false)
        return ActivityViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // For holders made by onCreateViewHolder above, this check always passes.
        if (holder is ActivityViewHolder) {
            val data = items[position]

            // text data binding
            holder.titleView.text = data.title
            holder.dateView.text = data.online_at

            // Image binding
            Glide.with(context).load(data.image).into(holder.imageView)

            // status binding
            when (val status = data.status) {
                // Statuses 0, 2 and 6 use white text on the colorf9c158 background at full
                // opacity; 1, 3, 4, 5 and null use colorc6c6c6 on colorf4f4f4 and fade the row to
                // 0.4 alpha. Holders are recycled, so each branch sets visibility, text, both
                // colours and alpha. A status outside these cases, such as 7, sets none of them,
                // and the row keeps the badge and alpha from its previous binding.
                0 -> {
                    holder.statusView.visibility = View.VISIBLE
                    holder.statusView.text = context.getString(R.string.registered)
                    holder.statusView.setTextColor(context.getColor(R.color.colorFFFFFF))
                    holder.statusView.setBackgroundColor(context.getColor(R.color.colorf9c158))
                    holder.containerView.alpha = 1.0f
                }
                1 -> {
                    holder.statusView.visibility = View.VISIBLE
                    holder.statusView.text = context.getString(R.string.cancelled)
                    holder.statusView.setTextColor(context.getColor(R.color.colorc6c6c6))
                    holder.statusView.setBackgroundColor(context.getColor(R.color.colorf4f4f4))
                    holder.containerView.alpha = 0.4f
                }
                2 -> {
                    holder.statusView.visibility = View.VISIBLE
                    holder.statusView.text = context.getString(R.string.passed)
                    holder.statusView.setTextColor(context.getColor(R.color.colorFFFFFF))
                    holder.statusView.setBackgroundColor(context.getColor(R.color.colorf9c158))
                    holder.containerView.alpha = 1.0f

                }
                3 -> {
                    holder.statusView.visibility = View.VISIBLE
                    holder.statusView.text = context.getString(R.string.not_passed)
                    holder.statusView.setTextColor(context.getColor(R.color.colorc6c6c6))
                    holder.statusView.setBackgroundColor(context.getColor(R.color.colorf4f4f4))
                    holder.containerView.alpha = 0.4f

                }
                4 -> {
                    holder.statusView.visibility = View.VISIBLE
                    holder.statusView.text = context.getString(R.string.over)
                    holder.statusView.setTextColor(context.getColor(R.color.colorc6c6c6))
                    holder.statusView.setBackgroundColor(context.getColor(R.color.colorf4f4f4))
                    holder.containerView.alpha = 0.4f

                }
                // A missing status is shown the same way as status 5.
                null, 5 -> {
                    holder.statusView.visibility = View.VISIBLE
                    holder.statusView.text = context.getString(R.string.none_of_above)
                    holder.statusView.setTextColor(context.getColor(R.color.colorc6c6c6))
                    holder.statusView.setBackgroundColor(context.getColor(R.color.colorf4f4f4))
                    holder.containerView.alpha = 0.4f

                }
                6 -> {
                    holder.statusView.visibility = View.VISIBLE
                    holder.statusView.text = context.getString(R.string.review)
                    holder.statusView.setTextColor(context.getColor(R.color.colorFFFFFF))
                    holder.statusView.setBackgroundColor(context.getColor(R.color.colorf9c158))
                    holder.containerView.alpha = 1.0f
                }
            }
            //item click listener
            holder.containerView.setOnClick(ItemClickAction(this, data))
        }
    }

    /**
     * Looks up its views once when it is created, so binding only has to set values.
     */
    class ActivityViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title_viewholder_my_activities)
        val statusView: TextView = itemView.findViewById(R.id.tv_status)
        val imageView: ImageView = itemView.findViewById(R.id.imgv_img)
        val dateView: TextView = itemView.findViewById(R.id.tv_date)

        val containerView: ConstraintLayout =
            itemView.findViewById(R.id.vg_viewholder_my_activities)
    }

    // 定義接口
    interface OnItemClickListener {
        /**
         * Receives the data of the row that was tapped.
         */
        fun onItemClick(data: MyActivityListData)
    }

    /**
     * Can be called before or after rows are bound, because clicks read the listener only when
     * they happen.
     */
    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

}
