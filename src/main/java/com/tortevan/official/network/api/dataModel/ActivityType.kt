/*
 * Lists the activity kinds: Gson's SerializedName maps each lowercase JSON value to a constant,
 * and stringId holds the Android string resource for its label.
 */
package com.tortevan.official.network.api.dataModel

import com.google.gson.annotations.SerializedName
import com.tortevan.official.R

enum class ActivityType(val stringId: Int) {
    @SerializedName("exhibition")
    exhibition(R.string.exhibition),

    @SerializedName("lecture")
    lecture(R.string.tcb_lecture),

    @SerializedName("course")
    course(R.string.course),

    @SerializedName("matchmaking")
    matchmaking(R.string.matchmaking),
}
