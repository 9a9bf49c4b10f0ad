/*
 * A response that pairs a numeric code and a message with a ConsumeData payload.
 */
package com.tortevan.official.network.api.dataModel

data class ConsumeLogResponse(
        val code: Int,
        val `data`: ConsumeData,
        val message: String
)
