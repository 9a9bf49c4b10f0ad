/*
 * Groups the home screen lists of activities, banners and news with the moreActivies and moreNews
 * strings.
 */
package com.tortevan.official.network.api.dataModel

data class HomeData(
    val activity: List<Activity>,
    val banners: List<Banner>,
    val moreActivies: String,
    val moreNews: String,
    val news: List<News>
)
