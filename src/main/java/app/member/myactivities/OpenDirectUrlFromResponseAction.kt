/*
 * Does the same as OpenDirectUrlAction: it reads the direct URL from the captured detail response
 * on invoke and starts WebViewActivity with it under the "Url" extra.
 */
package app.member.myactivities

import android.content.Intent
import com.tortevan.official.network.api.dataModel.MyActivityDetailResponse
import com.tortevan.official.view.WebViewActivity
import com.tortevan.official.view.member.myActivities.MyActivitiesDetailActivity

class OpenDirectUrlFromResponseAction(
    private val activity: MyActivitiesDetailActivity,
    private val response: MyActivityDetailResponse
) : () -> Unit {

    override fun invoke() {
        val directURL = response.data.directURL
        val intent = Intent(activity, WebViewActivity::class.java).apply {
            putExtra("Url", directURL)
        }
        activity.startActivity(intent)
    }
}
