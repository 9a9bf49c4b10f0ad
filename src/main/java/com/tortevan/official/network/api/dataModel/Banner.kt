/*
 * Pairs a required image URL with a direct URL that may be null.
 */
package com.tortevan.official.network.api.dataModel

data class Banner(
    val directURL: String?,
    val imageURL: String
)
