/*
 * Wraps one MemberData with an integer code and a message string.
 */
package com.tortevan.official.network.api.dataModel

data class MemberDataResponse(
    val code: Int,
    val data: MemberData,
    val message: String
)
