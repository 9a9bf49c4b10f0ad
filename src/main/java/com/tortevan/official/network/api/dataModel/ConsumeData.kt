/*
 * Wraps a list of ConsumeDataMonth entries; an empty list is allowed.
 */
package com.tortevan.official.network.api.dataModel

data class ConsumeData(
    val data: List<ConsumeDataMonth>
)
