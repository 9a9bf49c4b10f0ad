/*
 * A one-row adapter whose only content is a "more" button. Its debounced click handler is attached
 * once, when the holder is created, and calls onMoreActivitiesClick on the current listener, so
 * bind has nothing to update.
 */
package app.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.tortevan.official.R
import extensions.setOnClick as setDebouncedClickListener

class MoreActivitiesAdapter(
    context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read on each tap, not captured when the holder is built, so it may be assigned later; while
     * it is null, taps do nothing.
     */
    var listener: MoreActivitiesListener? = null

    interface MoreActivitiesListener {
        fun onMoreActivitiesClick()
    }

    override fun getItemCount(): Int {
        // The row count is fixed and does not depend on any data.
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_home_more_activitys, parent, false)
        return MoreActivitiesViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MoreActivitiesViewHolder -> {
                // nothing to do
            }
        }
    }

    inner class MoreActivitiesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The FrameLayout is used as the button; the debounced helper limits how often rapid
            // taps reach the listener.
            val viewMoreButton = view.findViewById<FrameLayout>(R.id.tv_more)
            viewMoreButton.setDebouncedClickListener() {
                listener?.onMoreActivitiesClick()
            }
        }
    }
}
