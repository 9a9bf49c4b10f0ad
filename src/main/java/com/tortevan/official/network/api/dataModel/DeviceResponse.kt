/*
 * Response envelope pairing a status code and message with one DeviceData payload.
 */
package com.tortevan.official.network.api.dataModel

data class DeviceResponse(
    val code: Int,
    val data: DeviceData,
    val message: String
)
