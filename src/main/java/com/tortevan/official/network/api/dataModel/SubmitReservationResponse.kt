package com.tortevan.official.network.api.dataModel

/**
 * 提交预约响应：
 * - message: 后端返回的提示信息
 */
data class SubmitReservationResponse(
    val code: Int,
    val data: Any,
    val message: String
)
