/*
 * Shows point history grouped by month: each row carries a month heading and a nested list of that
 * month's records rendered by PointDetailAdapter. setMonths replaces the whole list and redraws
 * every row, which is how the filter listener pushes filtered results.
 */
package app.point.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.PointDataMonth

class PointMonthAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private inner class MonthViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val monthTitle: TextView = itemView.findViewById(R.id.tv_month)
    val recordList: RecyclerView = itemView.findViewById(R.id.rv_point)
  }

  private var months: List<PointDataMonth> = emptyList()

  fun setMonths(newMonths: List<PointDataMonth>) {
    // The list is kept by reference, not copied.
    months = newMonths
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = months.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.viewholder_point_month, parent, false)
    return MonthViewHolder(view)
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder !is MonthViewHolder) return

    val item = months[position]
    // A fresh detail adapter and layout manager are built on every bind, so a recycled row never
    // shows a previous month's records.
    val pointDetailAdapter = PointDetailAdapter(context)
    holder.monthTitle.text = item.month
    pointDetailAdapter.items = item.record
    pointDetailAdapter.notifyDataSetChanged()
    holder.recordList.layoutManager = LinearLayoutManager(context)
    holder.recordList.adapter = pointDetailAdapter
  }
}
