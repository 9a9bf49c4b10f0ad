package com.tortevan.official.network.api.dataModel

/**
 * 验证订单响应：
 * - message: 后端返回的提示信息
 */
data class VerifyOrderResponse(
    val code: Int,
    val data: Any?,
    val message: String
)
