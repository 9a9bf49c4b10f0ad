package com.tortevan.official.network.api.dataModel

/**
 * 更新版本响应：
 * - message: 后端返回的提示信息
 */
data class updateVersionResponse(
    val code: Int,
    val data: Any,
    val message: String
)
