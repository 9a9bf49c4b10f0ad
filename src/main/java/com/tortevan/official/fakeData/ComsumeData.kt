/*
 * Groups @Keep data classes for consumption records and year-month pairs, so shrinking tools keep
 * them unrenamed.
 */
package com.tortevan.official.fakeData

import androidx.annotation.Keep

class ComsumeData {
    @Keep
    data class Comsume(
        val month: Int,
        val title: String,
        val date: String,
        val time: String,
        val cost: String,
        val idNumber: String
    )

    @Keep
    data class Month(
        val year: Int,
        val month: Int
    )
}
