/*
 * Response envelope with an untyped, non-null payload, so callers must cast data themselves.
 */
package com.tortevan.official.network.api.dataModel

data class EditProfileResponse(
    val code: Int,
    val `data`: Any,
    val message: String
)
