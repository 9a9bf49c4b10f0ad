/*
 * Forwards its bound list item to the adapter's click listener when invoked; nothing happens while
 * no listener is set.
 */
package app.advisory

import com.tortevan.official.network.api.dataModel.AdvisoryListData

class NotifyItemSelectedAction(
    private val owner: AdvisoryListAdapter,
    private val item: AdvisoryListData
) : Function0<Unit> {
    override fun invoke() {
        if (owner.itemClickListener != null) {
            owner.itemClickListener!!.onItemClick(item)
        }
    }
}
