/*
 * Carries only a code and a message, with no tokens, unlike SocialRegisterResponse1.
 */
package com.tortevan.official.network.api.dataModel

data class SocialRegisterResponse2(
    val code: Int,
    val message: String,
)
