/*
 * Wraps a list of SpaceListData in the same code and message envelope.
 */
package com.tortevan.official.network.api.dataModel

data class SpaceListResponse(
    val code: Int,
    val data: List<SpaceListData>,
    val message: String
)
