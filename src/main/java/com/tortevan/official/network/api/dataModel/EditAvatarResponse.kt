/*
 * Response envelope whose payload is an AvatarUrl, beside a status code and message.
 */
package com.tortevan.official.network.api.dataModel

data class EditAvatarResponse(
    val code: Int,
    val data: AvatarUrl,
    val message: String
)
