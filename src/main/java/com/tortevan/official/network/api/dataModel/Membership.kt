/*
 * Membership fields, with its date kept as an unparsed String and two boolean flags.
 */
package com.tortevan.official.network.api.dataModel

data class Membership(
    val condition: Int,
    val date: String,
    val default: Int,
    val display: Int,
    val id: Int,
    val is_can_apply: Boolean,
    val is_used: Boolean
)
