/*
 * Carries only a numeric code and a message, with no data payload.
 */
package com.tortevan.official.network.api.dataModel

data class CancelReservationResponse(
    val code: Int,
    val message: String
)
