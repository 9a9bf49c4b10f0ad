/*
 * Groups a consultant with an estimated date and start time, all stored as plain strings.
 */
package com.tortevan.official.network.api.dataModel

data class Apply(
    val consultant: String,
    val estimated_date_at: String,
    val estimated_time_start_at: String
)
