/*
 * Identifies one collection entry to delete by its id and type string.
 */
package com.tortevan.official.network.api.dataModel

data class DeleteCollectionData(
    val id: Int,
    val type: String
)
