/*
 * Carries the same fields as Device plus a type string, but without Parcelable support.
 */
package com.tortevan.official.network.api.dataModel

data class DeviceOrSeatItem(
    val description: String,
    val id: Int,
    val image: String,
    val name: String,
    val point: Int,
    val unit: String,
    val type:String
)
