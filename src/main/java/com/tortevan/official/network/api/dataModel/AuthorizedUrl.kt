/*
 * Wraps a single redirect string; data class equality compares only that value.
 */
package com.tortevan.official.network.api.dataModel

data class AuthorizedUrl(
    val redirect: String
)
