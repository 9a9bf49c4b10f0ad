/*
 * Shows a two-level list: each outer row binds one ConsumeDataMonth, setting its title and giving
 * its nested RecyclerView a fresh RecordAdapter over that month's records. setMonths swaps the
 * whole list and redraws every row, and nothing else changes the data. The record adapter is an
 * inner class so it can read the outer context for its strings.
 */
package consumeview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.ConsumeDataDetail
import com.tortevan.official.network.api.dataModel.ConsumeDataMonth

/**
 * The consumption log by month: a month title over that month's records (title, date, amount),
 * in the point log's row layouts.
 */
class ConsumeMonthAdapter(private val context: Context) : RecyclerView.Adapter<ConsumeMonthAdapter.MonthViewHolder>() {

    class MonthViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val monthTitle: TextView = view.findViewById(R.id.tv_month)!!
        val recordList: RecyclerView = view.findViewById(R.id.rv_point)!!
    }

    private var months: List<ConsumeDataMonth> = emptyList()

    fun setMonths(newMonths: List<ConsumeDataMonth>) {
        months = newMonths
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = months.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MonthViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_point_month, parent, false))

    /**
     * A new layout manager and adapter are set on every bind because recycled holders move between
     * months; keeping the old adapter would show another month's records.
     */
    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        holder.monthTitle.text = months[position].month
        holder.recordList.layoutManager = LinearLayoutManager(context)
        holder.recordList.adapter = RecordAdapter(months[position].record)
    }

    private inner class RecordAdapter(val records: List<ConsumeDataDetail>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = records.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_point, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val record = records[position]
            // Title codes as in the point log: 1 recharge, 5 shopping, 6 rental, 7 printing.
            val title = when (record.title) {
                1 -> R.string.store_value
                6 -> R.string.rent_deduction
                7 -> R.string.print_deduction
                else -> R.string.shopping_deduction
            }
            // Code 5, and any code not listed above, reaches shopping_deduction through the else
            // branch.
            holder.itemView.findViewById<TextView>(R.id.tv_title_point)!!.text = context.getString(title)
            holder.itemView.findViewById<TextView>(R.id.tv_date_point)!!.text = record.date
            // With an amount of 120 the text is "120 " followed by the dollar string.
            holder.itemView.findViewById<TextView>(R.id.tv_point)!!.text = "${record.amount} ${context.getString(R.string.dollar)}"
            // Only the last record hides its divider: with three records, position 2 gets
            // INVISIBLE, which keeps its space, while positions 0 and 1 stay VISIBLE.
            holder.itemView.findViewById<View>(R.id.dotted_line_point)!!.visibility =
                if (position == records.size - 1) View.INVISIBLE else View.VISIBLE
        }
    }
}
