/*
 * Bundles a type, id, note and list of ReservationData days; language defaults to the default
 * locale's language when the object is built.
 */
package com.tortevan.official.network.api.dataModel

import java.util.Locale

data class ReservationDataRequest(
    val type: String,
    val id: Int,
    val order_note :String,
    val day: List<ReservationData>,
    val language: String = Locale.getDefault().language
)
