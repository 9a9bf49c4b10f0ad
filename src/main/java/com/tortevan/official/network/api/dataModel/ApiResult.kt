/*
 * Reports whether an API call succeeded, along with a type string; both fields may be null.
 */
package com.tortevan.official.network.api.dataModel

data class ApiResult(
    val isSuccess: Boolean?,
    val type: String?
)
