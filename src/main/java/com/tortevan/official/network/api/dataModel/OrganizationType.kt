/*
 * Gives each organization type a string resource id for its label.
 */
package com.tortevan.official.network.api.dataModel

import com.google.gson.annotations.SerializedName
import com.tortevan.official.R

enum class OrganizationType(val stringId: Int) {
    /**
     * Gson reads the serialized values "1", "2" and "3" as these constants.
     */
    @SerializedName("1")
    ORGANIZATION(R.string.organization),

    @SerializedName("2")
    COMPANY(R.string.company),

    @SerializedName("3")
    INDIVIDUAL(R.string.individual)
}
