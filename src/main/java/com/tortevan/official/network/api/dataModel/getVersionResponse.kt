/*
 * Response envelope whose data is typed as getVersionData rather than Any.
 */
package com.tortevan.official.network.api.dataModel

data class getVersionResponse(
    val code: Int,
    val data: getVersionData,
    val message: String
)
