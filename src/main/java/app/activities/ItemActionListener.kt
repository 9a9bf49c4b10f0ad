/*
 * Turns adapter item actions into effects on the fragment: "delete" recomputes the checked
 * selection and shows its count on the remove button, "showWebView" opens the item's directURL in
 * WebViewActivity, and any other action, including null, does nothing.
 */
package app.activities

import android.content.Intent
import android.widget.TextView
import collect.CollectAdapter
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.MyCollectDetail
import com.tortevan.official.view.WebViewActivity

class ItemActionListener(private val fragment: ActivitiesFragment) : CollectAdapter.CollectAdapterListener {

    override fun onItemAction(item: MyCollectDetail, action: String?) {
        when(action){
            "delete" ->{
                // Reads the fragment's whole list, not the given item, so the count covers every
                // checked row; for example, two checked rows give the delete label followed by " (
                // 2 )".
                fragment.selectedItems = fragment.collectedItems.filter { it.isChecked }
                fragment.rootView.findViewById<TextView>(R.id.btn_remove)!!.setText(fragment.getString(R.string.delete) + " ( "+  fragment.selectedItems.size.toString() + " )")
            }
            "showWebView" ->{
                val url = item.directURL
                fragment.startActivity(
                    Intent(fragment.activity, WebViewActivity::class.java).apply {
                        putExtra("Url", url)
                    }
                )
            }
        }
    }
}
