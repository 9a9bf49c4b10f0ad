/*
 * Holds the full details of one space entry: applicant, contact numbers, organization, activity,
 * equipment, amount and files. Gson reads it, and each @SerializedName maps a snake_case JSON key
 * such as gui_number onto a camelCase property.
 */
package com.tortevan.official.network.api.dataModel

import com.google.gson.annotations.SerializedName

data class SpaceDetailData(
    @SerializedName("activity_name") val activityName: String,
    val addr: String,
    val amount: String,
    val applicant: String,
    val date: String,
    val email: String,
    val equipment: List<String>,
    @SerializedName("file") val files: List<String>,
    @SerializedName("gui_number") val guiNumber: String,
    val mobile: String,
    val organization: String?,
    @SerializedName("organization_type") val organizationType: OrganizationType,
    val phone: String,
    val space: String,
    val status: Int
)
