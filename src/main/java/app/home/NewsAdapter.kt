/*
 * Shows news items as RecyclerView rows. Each bind fills one row from the News at that position:
 * Glide loads the image, the date part of onlineAt is cut out, the tag chips in a FlowLayout are
 * rebuilt, and two debounced click handlers are attached. Callers assign news and clickListener.
 * Collected state is kept both in the item's isCollected and in the button's activated flag: bind
 * copies the first into the second, and a button tap flips both.
 */
package app.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.nex3z.flowlayout.FlowLayout
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.News
import com.tortevan.official.util.customView.TagView
import extensions.setOnClick as setDebouncedClickListener

class NewsAdapter(
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by getItemCount and every bind; after reassigning it, RecyclerView must be notified to
     * redraw.
     */
    var news: List<News> = mutableListOf()
    var clickListener: NewsClickListener? = null

    interface NewsClickListener {
        /**
         * details is "showWebView" for a row tap and "collect" for the collect button. status is
         * the collected state before the tap, and false for a row tap.
         */
        fun onNewsAction(news: News, status: Boolean?, details: String)
    }

    override fun getItemCount(): Int {
        return news.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_news_inside, parent, false)
        return NewsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is NewsViewHolder -> {
                val newsItem = news[position]
                Glide.with(context).load(newsItem.image).into(holder.image)
                // type is shown as plain text, while ActivityAdapter resolves a string resource.
                holder.category.text = newsItem.type
                // Keeps the text before the first space, so "X Y" shows "X"; with no space the
                // whole string is shown.
                holder.date.text = newsItem.onlineAt.split(" ").getOrNull(0) ?: newsItem.onlineAt // get date only
                holder.title.text = newsItem.title

                // default collectButton status
                holder.collectButton.isActivated = newsItem.isCollected

                // set FlowLayout
                val flowLayout = holder.itemView.findViewById<FlowLayout>(R.id.vg_tags)
                val tags = newsItem.tag
                // Without this clearing, a recycled row that showed 3 tags and is rebound to an
                // item with 2 would show 5.
                flowLayout.removeAllViews() // clear FlowLayout at first
                tags.forEach { tag ->
                    val TagView = TagView(context, null, 0)
                    TagView.setTagText(tag)
                    // add TagViews to FlowLayout
                    flowLayout.addView(TagView)
                }

                // Hide dotted line at bottom
                if (position == news.size -1) {
                    // Only the last row, e.g. position 2 in a 3-item list, loses its separator;
                    // the else branch restores it on recycled holders.
                    holder.dottedLine.visibility = View.GONE
                } else {
                    holder.dottedLine.visibility = View.VISIBLE
                }

                // Enter and showWebView
                holder.rootView.setDebouncedClickListener() {
                    // The item is read from news when the tap happens, using the position captured
                    // at bind.
                    clickListener?.onNewsAction(news[position], false, "showWebView")
                }

                // collect
                holder.collectButton.setDebouncedClickListener() {
                    // An inactive button reports status false, then marks item and button
                    // collected; an active one reports true, then clears both. The listener is
                    // told before the local state changes.
                    if (holder.collectButton.isActivated == false) { // add the collection
                        clickListener?.onNewsAction(news[position], false, "collect")
                        news[position].isCollected = true
                        holder.collectButton.isActivated = true
                    }
                    else { // remove collection
                        clickListener?.onNewsAction(news[position], true, "collect")
                        news[position].isCollected = false
                        holder.collectButton.isActivated = false
                    }
                }
            }
        }
    }

    /**
     * Child views are looked up once per holder; only the tag FlowLayout is looked up again on
     * each bind.
     */
    inner class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imgv_img)
        val category: TextView = view.findViewById(R.id.tv_category)
        val date: TextView = view.findViewById(R.id.tv_date)
        val title: TextView = view.findViewById(R.id.tv_title_news)
        val dottedLine: View = view.findViewById(R.id.dotted_line)
        val collectButton: ImageView = view.findViewById(R.id.imgv_collect)
        val rootView: ConstraintLayout = view.findViewById(R.id.rootview_news_inside)
    }
}
