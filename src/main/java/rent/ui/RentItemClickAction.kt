/*
 * Forwards a row click to the adapter's listener as read at click time; with no listener set,
 * nothing happens.
 */
package rent.ui

import com.tortevan.official.network.api.dataModel.RentListData

// Desc: 點擊租借項目
class RentItemClickAction(
    private val adapter: RentListAdapter,
    private val item: RentListData
) : Function0<Unit> {

    override fun invoke() {
        // 呼叫監聽器處理點擊事件
        adapter.listener?.onItemClick(item)
    }
}
