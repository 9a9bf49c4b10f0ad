/*
 * Wraps a single avatar string; data class equality compares only that value.
 */
package com.tortevan.official.network.api.dataModel

data class AvatarUrl(
    val avatar: String
)
