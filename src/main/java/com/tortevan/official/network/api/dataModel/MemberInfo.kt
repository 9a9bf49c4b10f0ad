/*
 * Pairs required UserData with nullable CreatorData, made Parcelable through the Parcelize plugin.
 */
package com.tortevan.official.network.api.dataModel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MemberInfo(
    val creatorData: CreatorData?,
    val userData: UserData
):Parcelable
