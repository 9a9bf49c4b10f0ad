/*
 * Wraps a TestData payload with a numeric code and message.
 */
package com.tortevan.official.network.api.dataModel

data class SmsResponse(
    val code: Int,
    val data: TestData,
    val message: String
)
