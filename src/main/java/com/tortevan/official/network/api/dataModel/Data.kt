/*
 * Carries content, mobile and token strings plus an integer sms_sents field.
 */
package com.tortevan.official.network.api.dataModel

data class Data(
    val content: String,
    val mobile: String,
    val sms_sents: Int,
    val token: String
)
