/*
 * Builds a HomeViewModel around a fresh HomeDataRepository each time it is invoked.
 */
package com.tortevan.official.view.member.myActivities

import home.data.HomeDataRepository
import home.data.HomeViewModel

val CollectViewModelInitializer = {
    val homeRepo =
        HomeDataRepository()
    HomeViewModel(homeRepo)
}
