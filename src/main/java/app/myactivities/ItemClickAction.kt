/*
 * Click callback that reads the adapter's listener only when clicked, so a later setListener call
 * still applies; with a null listener nothing happens.
 */
package app.myactivities

import com.tortevan.official.network.api.dataModel.MyActivityListData

class ItemClickAction(
    private val adapter: MyActivitiesAdapter,
    private val data: MyActivityListData
) : () -> Unit {

    override fun invoke() {
        adapter.listener?.onItemClick(data)
    }
}
