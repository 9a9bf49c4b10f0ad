/*
 * Declares two plain data holders: a year and month pair, and a point entry whose date, time and
 * amount are stored as text.
 */
package com.tortevan.official.fakeData

import androidx.annotation.Keep

class PointData {

    @Keep
    data class Month(
        val year: Int,
        val month: Int
    )

    @Keep
    data class Point(
        val month: Int,
        val title: String,
        val date: String,
        val time: String,
        val point: String

    )

}
