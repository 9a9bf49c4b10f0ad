/*
 * Wraps a list of RentListData entries with a numeric code and message.
 */
package com.tortevan.official.network.api.dataModel

data class RentListResponse(
    val code : Int,
    val data : List<RentListData>,
    val message : String
)
