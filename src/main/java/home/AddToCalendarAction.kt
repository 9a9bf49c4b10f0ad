/*
 * Builds a calendar event link for a just-collected activity, opens it, then closes the bottom
 * sheet. It finds the activity in the currently loaded home data by the collect result's id and
 * type, converts its start and end times to UTC stamps, and URL-encodes the title, address, link
 * and an HTML detail anchor into the query.
 */
package home

import android.content.Intent
import android.net.Uri
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tortevan.official.R
import com.tortevan.official.network.api.dataModel.Activity
import com.tortevan.official.network.api.dataModel.HomeCollectResult
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref

class AddToCalendarAction(
    val fragment: HomeFragment,
    val sheetRef: Ref.ObjectRef<BottomSheetDialog>,
    val collectResult: HomeCollectResult
) : Function0<Unit> {
    override fun invoke() {
        val activities =
            fragment.homeViewModel.homeData.value?.data?.activity
        // Matching needs both the id and the type name; with no match, or no home data loaded yet,
        // no link is opened but the sheet still closes.
        val target: Activity? =
            activities?.firstOrNull { it.id == collectResult.id && it.type.name == collectResult.type }
        if (target != null) {
            // Activity times are given in Taipei time; the calendar link expects UTC.
            val startDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.TAIWAN).apply {
                    timeZone = TimeZone
                        .getTimeZone("Asia/Taipei")
                }
            // This formatter renders both the start and the end; for example 19:30 Taipei time,
            // which is UTC+8, comes out with a time part of T113000Z.
            val endDateFormat =
                SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.TAIWAN).apply {
                    timeZone = TimeZone
                        .getTimeZone("UTC")
                }
            val startDate = startDateFormat.parse(target.startAt) ?: ""
            val endDate = startDateFormat.parse(target.endAt) ?: ""
            val link = buildString {
                append("https://calendar.google.com/calendar/event?action=TEMPLATE&dates=")
                append("${endDateFormat.format(startDate)}%2F${endDateFormat.format(endDate)}")
                append("&text=${Uri.encode(target.title)}")
                append("&location=${Uri.encode(target.address)}")
                append("&sprop=${Uri.encode(target.directURL)}")
                append("&details=${Uri.encode("<a href=\"${target.directURL}\">${fragment.getString(R.string.activity_detail)}</a>")}")
            }
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(link)
            }
            fragment.startActivity(intent)
        }
        sheetRef.element.dismiss()
    }
}
