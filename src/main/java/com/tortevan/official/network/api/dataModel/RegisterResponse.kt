/*
 * Code and message wrapper whose data payload is untyped, declared as Any.
 */
package com.tortevan.official.network.api.dataModel

data class RegisterResponse(
    val code: Int,
    val message: String,
    val data: Any
)
