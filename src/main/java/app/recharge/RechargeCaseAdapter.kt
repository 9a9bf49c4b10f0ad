/*
 * Shows recharge options as rows of points and price, with the selected state kept on each
 * RechargeData item rather than in the adapter. A tap tells the listener first, then clears the
 * previously selected item, marks the tapped one and rebinds every row so the highlight moves. The
 * list passed in therefore decides which row starts selected.
 */
package app.recharge

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.ViewInflater
import extensions.setOnClick
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.RechargeData

class RechargeCaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives the tapped item before the selection flags change, so its isSelected may still be
     * false during the call.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(item: RechargeData)
    }

    inner class RechargeCaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val context: Context = itemView.context
        val titleView: TextView = itemView.findViewById<TextView>(R.id.tv_recharge_case_title)
        val priceView: TextView = itemView.findViewById<TextView>(R.id.tv_recharge_case_price)
    }

    var listener: OnItemSelectedListener? = null

    /**
     * Assigning a new list does not refresh the view by itself.
     */
    var items = emptyList<RechargeData>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val items = ViewInflater.inflate(parent, "parent", R.layout.viewholder_recharge_case, parent, false)
        return RechargeCaseViewHolder(items)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val current = items[position]
        (holder as RechargeCaseViewHolder).also {
            it.titleView.text = it.context.getString(R.string.point_unit, current.point)
            it.priceView.text = it.context.getString(R.string.price_unit, current.amount)
            it.itemView.setSelected(current.isSelected)
            // The closure captures the item bound now; each bind sets a new one, so a recycled row
            // reports its current item.
            it.itemView.setOnClick {
                listener?.onItemSelected(current)
                // only one case stays selected at a time
                items.find { it.isSelected }?.let {
                    it.isSelected = false
                }
                current.isSelected = true
                notifyDataSetChanged()
            }
        }
    }

}
