/*
 * Shows cities as rows with a check mark on one of them. Setting cities marks the entry whose
 * title equals currentCity and redraws. A tap moves the mark to the tapped city, redraws and then
 * tells the listener. The check state lives on the City objects themselves, so the list handed in
 * is changed in place.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tortevan.official.R
import com.tortevan.official.fakeData.MemberInfoData
import extensions.setOnClick

/**
 * The city list of the living-area sheet: one city at a time is checked, starting with
 * currentCity; SaveCityAction sends the checked one.
 */
class CityAdapter(private val currentCity: String?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface OnCityClickListener {
        fun onCityClick(item: MemberInfoData.City)
    }

    private var listener: OnCityClickListener? = null

    var cities: List<MemberInfoData.City> = emptyList()
        set(value) {
            field = value
            // Titles are compared by value: if no title equals currentCity, or it is null, no row
            // is checked; if two cities share that title, both are.
            value.forEach { it.isChecked = it.title == currentCity }
            notifyDataSetChanged()
        }

    fun setListener(listener: OnCityClickListener?) {
        this.listener = listener
    }

    override fun getItemCount() = cities.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.viewholder_city, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val city = cities[position]
        holder.itemView.findViewById<TextView>(R.id.tv_city)!!.text = city.title
        holder.itemView.findViewById<ImageView>(R.id.imgv_city_checked)!!.visibility =
            if (city.isChecked) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClick {
            // Compares by identity, so only the tapped object gets the mark, even when another
            // city has the same title.
            cities.forEach { it.isChecked = it === city }
            notifyDataSetChanged()
            listener?.onCityClick(city)
        }
    }
}
