/*
 * Holds a response's integer code, an untyped data payload and a message.
 */
package com.tortevan.official.network.api.dataModel

data class addDeviceResponse(
    val code: Int,
    val data: Any,
    val message: String
)
