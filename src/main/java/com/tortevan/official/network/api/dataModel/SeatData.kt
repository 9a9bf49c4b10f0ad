/*
 * Groups a mutable seat list with freePoint, point and type values.
 */
package com.tortevan.official.network.api.dataModel

data class SeatData (
    val freePoint : Int,
    val point : Int,
    val seat : MutableList<Seat>,
    val type : String
)
