/*
 * Pairs a success flag with an input type string naming what was checked.
 */
package com.tortevan.official.network.api.dataModel

data class CheckInputResult(
    val isSuccess: Boolean,
    val inputType: String
)
