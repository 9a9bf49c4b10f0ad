package home

import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import app.locale.ResponseErrorCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.HomeCollectResult
import com.tortevan.official.network.api.dataModel.HomeDataResponse
import extensions.setOnClick
import kotlin.jvm.internal.Ref

/**
 * Observes HomeViewModel for the home screen: kind 0 is the home data, which fills the banner,
 * news and activity lists; kind 1 the member data, which the barcode panel reads when opened;
 * kind 2 the collect result.
 */
class HomeObserver(private val fragment: HomeFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> (value as HomeDataResponse?)?.data?.let { data ->
                fragment.bannerAdapter?.apply { banners = data.banners.toMutableList(); notifyItemChanged(0) }
                fragment.newsAdapter?.apply { news = data.news; notifyDataSetChanged() }
                fragment.activityAdapter?.apply { activities = data.activity; notifyDataSetChanged() }
            }
            2 -> (value as HomeCollectResult?)?.let { showCollectResult(it) }
        }
    }

    /**
     * An activity's collect offers the calendar sheet, a news item's shows nothing, an uncollect a
     * toast, a failure the server's message.
     */
    private fun showCollectResult(result: HomeCollectResult) {
        val context = fragment.requireContext()
        if (result.apiResult.isSuccess == true && result.apiResult.type == "collect") {
            if (fragment.collectPending && result.type != "news") {
                val sheet = Ref.ObjectRef<BottomSheetDialog>()
                sheet.element = BottomSheetDialog(context)
                val view = LayoutInflater.from(context).inflate(R.layout.dialog_collect_success, null)
                sheet.element.setContentView(view)
                view.findViewById<TextView>(R.id.btn_no)!!.setOnClick(DismissSheetAction(sheet))
                view.findViewById<TextView>(R.id.btn_add)!!.setOnClick(AddToCalendarAction(fragment, sheet, result))
                sheet.element.show()
            } else if (!fragment.collectPending) {
                Toast.makeText(context, R.string.remove_collection_successful, Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(context, ResponseErrorCallback.errorMessage, Toast.LENGTH_SHORT).show()
        }
        fragment.homeViewModel.collectResult.value = null
    }
}
