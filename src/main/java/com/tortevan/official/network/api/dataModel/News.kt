/*
 * Holds one news item; isCollected is its only var, so it can change in place.
 */
package com.tortevan.official.network.api.dataModel

data class News (
        val directURL: String,
        val id: Int,
        val image: String?,
        var isCollected: Boolean,
        val onlineAt: String,
        val tag: List<String>,
        val title: String?,
        val type: String?
)
