/*
 * Holds one activity from the API; text fields such as address, image and title may be null, and
 * isCollected is the only var, so callers can flip it in place.
 */
package com.tortevan.official.network.api.dataModel

data class Activity(
    val address: String?,
    val directURL: String,
    val id: Int,
    val image: String?,
    var isCollected: Boolean,
    val lector: String?,
    val onlineAt: String,
    val startAt: String,
    val endAt: String,
    val tag: List<String>,
    val title: String?,
    val type: ActivityType
)
