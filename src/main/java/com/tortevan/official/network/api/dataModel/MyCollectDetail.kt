/*
 * One collected item; the mutable isEditable and isChecked flags start false, and type can be
 * reassigned.
 */
package com.tortevan.official.network.api.dataModel

data class MyCollectDetail(
    val directURL: String,
    val id: Int,
    val image: String?,
    val onlineAt: String,
    val title: String,
    var type: String?,
    var isEditable: Boolean = false, // 是否處於可編輯狀態
    var isChecked: Boolean = false // 是否被選中
)
