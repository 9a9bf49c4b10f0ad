/*
 * Holds one rental entry with its estimated rent and return times, status and an optional name.
 */
package com.tortevan.official.network.api.dataModel

data class RentListData (
    val estimated_rent_at:String,
    val estimated_return_at:String,
    val id:Int,
    val image:String,
    val name : String?,
    val status:Int,
    val type:String
)
