/*
 * Builds a fixed list of rows from a Context, resolving titles from string resources once, at
 * construction. Each row holds an icon resource id, a title, a nullable count and a viewType.
 */
package com.tortevan.official.fakeData

import android.content.Context
import androidx.annotation.Keep
import com.tortevan.official.R

class MemberPageData(context: Context) {

    /**
     * Rows with viewType 1 have icon 0 and an empty title, and one row uses viewType 2.
     * rsvationNumber starts null on every row, so a count must be assigned later through the var.
     */
    val items : List<Item> = listOf(
        Item(R.drawable.ic_profile_info, context.resources.getString(R.string.member_info), null, 0),
        Item(R.drawable.ic_profile_mylevel, context.resources.getString(R.string.my_level), null, 0),
        Item(R.drawable.ic_profile_collection, context.resources.getString(R.string.my_collection), null, 2),
        Item(R.drawable.ic_profile_schedule, context.resources.getString(R.string.my_activity), null, 0),
        Item(0, "", null, 1),
        Item(R.drawable.ic_profile_lease, context.resources.getString(R.string.reserve_rent_record), null, 0),
        Item(R.drawable.ic_profile_space, context.getString(R.string.reserve_space_record), null, 0),
        Item(R.drawable.ic_profile_advisory, context.getString(R.string.reserve_advisory_record), null, 0),
        Item(0, "", null, 1),
        Item(R.drawable.ic_profile_phistory, context.getString(R.string.point_record), null, 0),
        Item(R.drawable.ic_profile_pcshistory, context.getString(R.string.consume_record), null, 0),
        Item(0, "", null, 1),
        Item(R.drawable.ic_profile_logout, context.getString(R.string.logout), null, 0),
        Item(0, "", null, 1)
    )

    @Keep
    data class Item(val icon: Int, val title: String, var rsvationNumber : Int?, val viewType: Int)

}
