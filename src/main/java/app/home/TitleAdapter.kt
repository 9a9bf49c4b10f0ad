/*
 * A one-row header adapter whose text comes from the string resource id given to its constructor.
 */
package app.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortevan.official.R

class TitleAdapter(
    context: Context,
    val titleResId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        // The row count is fixed at one, whatever the data.
        return 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_home_title, parent, false)
        return TitleViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> {
                // nothing to do
            }
        }
    }

    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            val title: TextView = view.findViewById(R.id.tv_title)
            // The title is set once, when the holder is created, so bind has nothing to do. Since
            // titleResId is a val, showing different text takes a new adapter.
            title.text = view.context.getString(titleResId)
        }
    }
}
