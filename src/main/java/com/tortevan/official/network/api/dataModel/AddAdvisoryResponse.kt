/*
 * Wraps the reply to adding an advisory: a status code and message, with data left untyped as Any.
 */
package com.tortevan.official.network.api.dataModel

data class AddAdvisoryResponse(
    val code: Int,
    val data: Any,
    val message: String
)
