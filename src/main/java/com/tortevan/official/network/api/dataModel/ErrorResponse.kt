/*
 * Error envelope where message maps each key to a list of strings and data may be null.
 */
package com.tortevan.official.network.api.dataModel

data class ErrorResponse(
    val code: Int,
    val `data`: Any?,
    val message: Map<String, List<String>>
)
