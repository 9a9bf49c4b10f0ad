package app.advisory

import com.tortevan.official.network.api.dataModel.AdvisoryListData
import kotlin.jvm.functions.Function0

class NotifyItemSelectedAction(
    private val owner: ForgetPwdHost,
    private val item: AdvisoryListData
) : Function0<Unit> {
    override fun invoke() {
        // With no listener registered, the selection is dropped.
        if (owner.itemClickListener != null) {
            owner.itemClickListener!!.onItemClick(item)
        }
    }
}
