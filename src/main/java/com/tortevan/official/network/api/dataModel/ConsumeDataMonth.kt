/*
 * Groups consumption records under one month string, each as a ConsumeDataDetail.
 */
package com.tortevan.official.network.api.dataModel

data class ConsumeDataMonth(
        val month: String,
        val record: List<ConsumeDataDetail>
)
