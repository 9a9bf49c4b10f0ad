/*
 * Response envelope whose payload is a list of untyped elements, alongside code and message.
 */
package com.tortevan.official.network.api.dataModel

data class EditPwdResponse(
    val code: Int,
    val `data`: List<Any>,
    val message: String
)
