/*
 * One activity list entry; status is nullable and defaults to 5 when no argument is given.
 */
package com.tortevan.official.network.api.dataModel

data class MyActivityListData(
    val id: Int,
    val image: String,
    val online_at: String,
    val status: Int? = 5,
    val title: String
)
