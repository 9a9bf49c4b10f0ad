/*
 * A one-row adapter holding a "more" button for news. Its debounced click handler is attached
 * once, in the holder's init, and calls onMoreNewsClick on whatever listener is set at tap time,
 * so bind has nothing to update.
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

class MoreNewsAdapter(
    context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * While null, taps on the button do nothing; it can be assigned after the row is built.
     */
    var listener: MoreNewsListener? = null

    interface MoreNewsListener {
        fun onMoreNewsClick()
    }

    override fun getItemCount(): Int {
        // The row count is fixed and does not depend on any data.
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_home_more_news, parent, false)
        return MoreNewsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MoreNewsViewHolder -> {
                // nothing to do
            }
        }
    }

    inner class MoreNewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            val viewMoreButton = view.findViewById<FrameLayout>(R.id.tv_more)
            viewMoreButton.setDebouncedClickListener() {
                listener?.onMoreNewsClick()
            }
        }
    }
}
