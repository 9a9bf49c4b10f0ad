/*
 * Pairs a non-null type string with a non-null version string.
 */
package com.tortevan.official.network.api.dataModel

data class getVersionData(
    val type: String,
    val version: String
)
