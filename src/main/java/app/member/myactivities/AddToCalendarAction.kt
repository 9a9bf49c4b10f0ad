/*
 * Finds the activity in the detail view model's home data that matches the given result, converts
 * its start and end times from Taipei time to UTC, and opens a Google Calendar event template in a
 * browser or calendar app. The template is filled with the title, address and a link to the
 * activity's page. The bottom sheet held in the shared reference is dismissed afterwards.
 */
package app.member.myactivities

import android.content.Intent
import android.net.Uri
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.Activity
import com.tortevan.official.network.api.dataModel.HomeCollectResult
import com.tortevan.official.view.member.myActivities.MyActivitiesDetailActivity
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref

class AddToCalendarAction(
    private val activity: MyActivitiesDetailActivity,
    private val dialog: Ref.ObjectRef<BottomSheetDialog>,
    private val result: HomeCollectResult
) : () -> Unit {

    override fun invoke() {
        //region 加到 google 日曆
        val activityData: Activity? =
            activity.detailViewModel.homeData.value?.data?.activity?.firstOrNull {
                // Both id and type name must match, and only the first match is used; if none
                // matches, nothing is opened.
                it.id == result.id && it.type.name == result.type
            }

        activityData?.let {
            val title = it.title
            val address = it.address

            // Times are parsed as Asia/Taipei and written in UTC with a literal Z, so 20:00 in
            // Taipei becomes 120000Z, since Taipei is eight hours ahead.
            val input = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.TAIWAN)
            input.timeZone = TimeZone.getTimeZone("Asia/Taipei")
            val output = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.TAIWAN)
            output.timeZone = TimeZone.getTimeZone("UTC")

            val start = output.format(input.parse(it.startAt) ?: "")
            val end = output.format(input.parse(it.endAt) ?: "")

            // The start and end are joined by an encoded slash (%2F), and every text field is
            // URI-encoded so that spaces and ampersands cannot break the query.
            val url =
                "https://calendar.google.com/calendar/event?action=TEMPLATE&dates=$start%2F$end&" +
                "text=${Uri.encode(title)}&location=${Uri.encode(address)}&sprop=${Uri.encode(it.directURL)}&details=" +
                Uri.encode("<a href=\"${it.directURL}\">${activity.getString(R.string.activity_detail)}</a>")

            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            activity.startActivity(intent)
        }

        // Runs whether or not a matching activity was found, so the sheet always closes.
        dialog.element.dismiss()
        //endregion
    }
}
