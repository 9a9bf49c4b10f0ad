/*
 * Shows activity items as RecyclerView rows. Each bind fills one row from the Activity at that
 * position: Glide loads the image, the tag chips in a FlowLayout are rebuilt, and two debounced
 * click handlers are attached. Callers assign activities and clickListener, and taps reach
 * onActivityAction with a details string that names the action. Collected state lives both in the
 * item's isCollected and in the collect button's activated flag: bind copies the first into the
 * second, and a button tap flips both.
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
import com.tortevan.official.network.api.dataModel.Activity
import com.tortevan.official.util.customView.TagView
import extensions.setOnClick as setDebouncedClickListener

class ActivityAdapter(
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned by callers and read by getItemCount and every bind; RecyclerView redraws only after
     * it is notified of a change.
     */
    var activities: List<Activity> = mutableListOf()
    /**
     * While this is null, taps still flip the collect state locally, but nothing is reported.
     */
    var clickListener: ActivityClickListener? = null

    interface ActivityClickListener {
        /**
         * details is "showWebView" for a row tap and "collect" for the collect button. status is
         * the collected state before the tap, and false for a row tap.
         */
        fun onActivityAction(activity: Activity, status: Boolean?, details: String)
    }

    override fun getItemCount(): Int {
        return activities.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_activities_inside_home, parent, false)
        return ActivityViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ActivityViewHolder -> {
                val activityItem = activities[position]
                Glide.with(context).load(activityItem.image).into(holder.image)
                // stringId goes to setText as a resource id, so the label is looked up in the
                // app's strings.
                holder.category.setText(activityItem.type.stringId)
                holder.title.text = activityItem.title
                holder.teacher.text = activityItem.lector
                holder.location.text = activityItem.address
                holder.date.text = activityItem.onlineAt

                // default collectButton status
                holder.collectButton.isActivated = activityItem.isCollected

                // A null lector hides the name and its prompt label together. The else branch is
                // needed because a recycled holder may still have both hidden.
                if (activityItem.lector == null) {
                    holder.teacher.visibility = View.GONE
                    holder.teacherPrompt.visibility = View.GONE
                } else {
                    holder.teacher.visibility = View.VISIBLE
                    holder.teacherPrompt.visibility = View.VISIBLE
                }

                // set FlowLayout
                val flowLayout = holder.itemView.findViewById<FlowLayout>(R.id.vg_tags)
                val tags = activityItem.tag
                // A recycled holder still shows the previous item's tags. Without this, a row that
                // showed 3 tags and is rebound to an item with 2 would show 5.
                flowLayout.removeAllViews() // clear
                tags.forEach { tag ->
                    val TagView = TagView(context, null, 0)
                    TagView.setTagText(tag)
                    // add to FlowLayout
                    flowLayout.addView(TagView)
                }

                // Hide dotted line at bottom
                if (position == activities.size - 1) {
                    // Only the last row, e.g. position 4 in a 5-item list, drops its separator
                    // line.
                    holder.dottedLine.visibility = View.GONE
                } else {
                    holder.dottedLine.visibility = View.VISIBLE
                }

                // Enter and showWebView
                holder.rootView.setDebouncedClickListener() {
                    clickListener?.onActivityAction(activities[position], false, "showWebView")
                }

                // collect
                holder.collectButton.setDebouncedClickListener() {
                    // The button's activated flag picks the direction. An inactive button reports
                    // status false, then marks item and button collected; an active one reports
                    // true, then clears both. The listener is told before the local state changes.
                    if (holder.collectButton.isActivated == false) { // add the collection
                        clickListener?.onActivityAction(activities[position], false, "collect")
                        activities[position].isCollected = true
                        holder.collectButton.isActivated = true
                    }
                    else { // remove collection
                        clickListener?.onActivityAction(activities[position], true, "collect")
                        activities[position].isCollected = false
                        holder.collectButton.isActivated = false
                    }
                }
            }
        }
    }

    /**
     * Child views are looked up once, when the holder is built; only the tag FlowLayout is looked
     * up again on each bind.
     */
    inner class ActivityViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imgv_img)
        val category: TextView = view.findViewById(R.id.tv_category)
        val title: TextView = view.findViewById(R.id.tv_title_activities)
        val teacher: TextView = view.findViewById(R.id.tv_teacher)
        val location: TextView = view.findViewById(R.id.tv_location)
        val dottedLine: View = view.findViewById(R.id.dotted_line)
        val collectButton: ImageView = view.findViewById(R.id.imgv_collect)
        val date: TextView = view.findViewById(R.id.tv_date)
        val teacherPrompt: TextView = view.findViewById(R.id.tv_teacher_prompt)
        val rootView: ConstraintLayout = view.findViewById(R.id.rootview_activity_inside)
    }
}
