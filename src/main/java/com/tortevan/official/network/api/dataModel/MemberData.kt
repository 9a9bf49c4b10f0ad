/*
 * Groups a member's counts, points, barcode fields, avatar, username and nested Membership into
 * one value, which MemberDataResponse carries as its data.
 */
package com.tortevan.official.network.api.dataModel

data class MemberData(
    val advisoryCount: Int,
    val avatar: String,
    val barcodeData: Int,
    val barcodeImg: String,
    val comicists_apply_url: String,
    val free_point: Int,
    val id: Int,
    val membership: Membership,
    val point: Int,
    val rentCount: Int,
    val spaceCount: Int,
    val username: String,
    val issuedCouponCount: Int,
    val redEnvelopeCount: Int,
    val cutCouponCount: Int
)
