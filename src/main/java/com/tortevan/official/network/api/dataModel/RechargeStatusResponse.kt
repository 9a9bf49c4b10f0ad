/*
 * Holds just one boolean status, unlike the code-and-message wrappers here.
 */
package com.tortevan.official.network.api.dataModel

data class RechargeStatusResponse(
    val status: Boolean,
)
