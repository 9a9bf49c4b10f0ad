/*
 * Carries one advisory's details: title, user_type, way and status arrive as integer codes, and
 * apply may be null.
 */
package com.tortevan.official.network.api.dataModel

data class AdvisoryDetailData(
    val apply: Apply?,
    val content: String,
    val email: String,
    val name: String,
    val status: Int,
    val title: Int,
    val user_type: Int,
    val way: Int
)
