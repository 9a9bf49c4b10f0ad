/*
 * Holds one activity's detail; only directURL, is_can_cancel and tag are non-null, and every other
 * field may be null.
 */
package com.tortevan.official.network.api.dataModel

data class MyActivityDetailData(
    val address: String?,
    val directURL: String,
    val image: String?,
    val is_can_cancel: Boolean,
    val lector: String?,
    val online_at: String?,
    val status: Int?,
    val tag: List<String>,
    val title: String?,
    val type: String?
)
