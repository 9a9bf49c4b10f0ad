/*
 * Holds one row of an advisory list, with title, way and status given as integer codes, as in the
 * detail data.
 */
package com.tortevan.official.network.api.dataModel

data class AdvisoryListData(
    val id: Int,
    val status: Int,
    val time: String,
    val title: Int,
    val way: Int
)
