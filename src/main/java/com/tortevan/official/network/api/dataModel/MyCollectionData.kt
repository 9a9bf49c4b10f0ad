/*
 * Splits collected items into activity, news and video lists of MyCollectDetail.
 */
package com.tortevan.official.network.api.dataModel

data class MyCollectionData(
    val activity: List<MyCollectDetail>,
    val newsList: List<MyCollectDetail>,
    val video: List<MyCollectDetail>
)
