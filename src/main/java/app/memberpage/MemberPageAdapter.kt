/*
 * Shows member page rows in a RecyclerView, choosing one of three layouts from each item's
 * viewType: plain items, collection rows or spacing rows. The caller assigns items and listener
 * directly, and neither setter calls a notify method. Taps go to the listener with the tapped item
 * and a button name: null for plain rows, or "article", "activity" or "video" for collection rows.
 */
package app.memberpage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import extensions.setOnClick as onViewClick
import com.bumptech.glide.Glide
import com.tortevan.official.R
import com.tortevan.official.fakeData.MemberPageData

class MemberPageAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter keeps no copy of this list, so item count, view types and binding all read it
     * directly; an empty list shows no rows.
     */
    var items: List<MemberPageData.Item> = listOf()
    /**
     * While this is null, taps are ignored, because every click handler calls it through a safe
     * call.
     */
    var listener: OnItemClickListener? = null
        set(value) {
            field = value
        }

    interface OnItemClickListener {
        fun onItemClick(item: MemberPageData.Item, buttonName: String?)
    }

    override fun getItemViewType(position: Int): Int {
        // Returned unchanged, so RecyclerView reuses holders only between rows with the same
        // viewType value.
        return items[position].viewType
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // View type 0 is a plain item, 2 a collection row, anything else a spacing row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.viewholder_member_page, parent, false)
            ItemViewHolder(view)
        } else if (viewType == 2) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.viewholder_mycollection_member_page, parent, false)
            CollectionViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.viewholder_spacing_member_page, parent, false)
            SpacingViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // SpacingViewHolder matches no branch, so spacing rows have no data bound.
        when (holder) {
            is ItemViewHolder -> {

                val item = items[position]
                Glide.with(context).load(item.icon).into(holder.icon)
                holder.title.text = item.title
                // Visibility is set in both branches because a recycled holder may still be GONE
                // from an earlier row.
                if (item.rsvationNumber == null) {
                    holder.subtitle.visibility = View.GONE
                } else {
                    holder.subtitle.visibility = View.VISIBLE
                    // For example, a reservation number of 3 gives "3 " followed by the
                    // reserve_on_progress string.
                    holder.subtitle.text = buildString {
                        append(item.rsvationNumber ?: 0)
                        append(" ")
                        append(context.getString(R.string.reserve_on_progress))
                    }
                }

                // Hide the separator line when the next row has view type 1
                val nextItem = items.getOrNull(position + 1)
                // On the last row getOrNull returns null, so the check fails and the line stays
                // visible.
                if (nextItem?.viewType == 1) {
                    holder.spacingLine.visibility = View.GONE
                } else {
                    holder.spacingLine.visibility = View.VISIBLE
                }

                // The lambda captures the bind-time position and looks the item up again when
                // tapped, so it reports whatever the current list holds at that index.
                holder.container.onViewClick {
                    listener?.onItemClick(items[position], null)
                }

            }
            is CollectionViewHolder -> {
                val item = items[position]
                Glide.with(context).load(item.icon).into(holder.icon)
                holder.title.text = item.title
                // Each button reports the same item with its own fixed name, so the listener can
                // tell which one was pressed.
                holder.articleButton.onViewClick {
                    listener?.onItemClick(items[position], "article")
                }
                holder.activityButton.onViewClick {
                    listener?.onItemClick(items[position], "activity")
                }
                holder.videoButton.onViewClick {
                    listener?.onItemClick(items[position], "video")
                }
            }
        }
    }

    /**
     * Holds only the inflated spacing layout and looks up no child views.
     */
    inner class SpacingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Child views are found once when the holder is created and reused on each bind.
     */
    inner class CollectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val title: TextView = itemView.findViewById(R.id.title)
        val spacingLine: View = itemView.findViewById(R.id.view_spacing_line)
        val container: ConstraintLayout = itemView.findViewById(R.id.vg_my_collection)
        val articleButton: TextView = itemView.findViewById(R.id.tv_article)
        val activityButton: TextView = itemView.findViewById(R.id.tv_activity)
        val videoButton: TextView = itemView.findViewById(R.id.tv_video)
    }


    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val title: TextView = itemView.findViewById(R.id.title)
        val subtitle: TextView = itemView.findViewById(R.id.tv_subtitle)
        val spacingLine: View = itemView.findViewById(R.id.view_spacing_line)
        val container: ConstraintLayout = itemView.findViewById(R.id.vg_viewholder_member_page)
    }
}
