/*
 * Lists one month's point records in a recycler view, showing each record's signed point amount,
 * date and a localized title chosen from a numeric category code. Callers assign items and must
 * then call notifyDataSetChanged themselves, since assigning the property does not notify.
 * Positive amounts get a different colour from zero or negative ones, and the divider is hidden
 * after the last row.
 */
package app.point.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.PointDataDetail

internal class PointDetailAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  inner class DetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = itemView.findViewById(R.id.tv_title_point)
    val point: TextView = itemView.findViewById(R.id.tv_point)
    val date: TextView = itemView.findViewById(R.id.tv_date_point)
    val dottedLine: View = itemView.findViewById(R.id.dotted_line_point)
  }

  var items: List<PointDataDetail> = emptyList()

  override fun getItemCount(): Int = items.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_point, parent, false)
    return DetailViewHolder(view)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Only DetailViewHolder is created, so this guard just skips any other holder.
    if (holder !is DetailViewHolder) return

    val item = items[position]
    // The amount gets a P suffix, e.g. 120 shows as 120P and -30 as -30P.
    holder.point.text = "${item.point}P"
    holder.date.text = item.date.toString()

    if (item.point > 0) {
      holder.point.setTextColor(context.getColor(R.color.colorf9c158))
    } else {
      holder.point.setTextColor(context.getColor(R.color.color666666))
    }

    // Codes outside 1 to 8 leave the title unset, so a recycled row keeps the previous row's
    // title.
    when (item.title) {
      1 -> holder.title.text = context.getString(R.string.store_value)
      2 -> holder.title.text = context.getString(R.string.consume_give_back_points)
      3 -> holder.title.text = context.getString(R.string.reward_point)
      4 -> holder.title.text = context.getString(R.string.due_deduction)
      5 -> holder.title.text = context.getString(R.string.shopping_deduction)
      6 -> holder.title.text = context.getString(R.string.rent_deduction)
      7 -> holder.title.text = context.getString(R.string.print_deduction)
      8 -> holder.title.text = context.getString(R.string.refund_deduction)
    }

    // 判断是否为最后一个item，如果是，则隐藏dotted_line_point
    if (position == items.size - 1) {
      holder.dottedLine.visibility = View.INVISIBLE
    } else {
      holder.dottedLine.visibility = View.VISIBLE
    }
  }
}
