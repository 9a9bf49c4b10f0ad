/*
 * Pairs a token with an email that may be null; unlike the other models here, both properties are
 * mutable.
 */
package com.tortevan.official.network.api.dataModel

data class SocialLogin418Data(
    var email: String?,
    var token: String
)
