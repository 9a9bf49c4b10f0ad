/*
 * Groups the string fields content, mobile and token with the integer sms_sents.
 */
package com.tortevan.official.network.api.dataModel

data class TestData (
    val content: String,
    val mobile: String,
    val sms_sents: Int,
    val token: String
)
