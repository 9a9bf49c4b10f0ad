/*
 * Holds one consumption record: an integer amount, id and title, plus a date string.
 */
package com.tortevan.official.network.api.dataModel

data class ConsumeDataDetail(
    val amount: Int,
    val date: String,
    val id: Int,
    val title: Int
)
