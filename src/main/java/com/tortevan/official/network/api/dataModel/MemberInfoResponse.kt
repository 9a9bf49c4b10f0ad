/*
 * Parcelable wrapper of code, message and a MemberInfo, which must itself be Parcelable.
 */
package com.tortevan.official.network.api.dataModel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MemberInfoResponse(
    val code: Int,
    val data: MemberInfo,
    val message: String
):Parcelable
