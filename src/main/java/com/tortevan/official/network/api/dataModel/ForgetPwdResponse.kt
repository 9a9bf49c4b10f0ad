/*
 * Same shape as EditPwdResponse: a status code, a message and a list of untyped payload elements.
 */
package com.tortevan.official.network.api.dataModel

data class ForgetPwdResponse(
    val code: Int,
    val `data`: List<Any>,
    val message: String
)
