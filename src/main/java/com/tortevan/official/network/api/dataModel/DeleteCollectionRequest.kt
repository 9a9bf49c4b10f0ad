package com.tortevan.official.network.api.dataModel

/**
 * Wraps a list of DeleteCollectionData entries under the collections field.
 */
data class DeleteCollectionRequest(
    val collections: List<DeleteCollectionData>
)
