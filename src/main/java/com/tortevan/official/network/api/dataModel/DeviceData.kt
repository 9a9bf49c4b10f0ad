/*
 * Bundles a device list with two point counts and a type label.
 */
package com.tortevan.official.network.api.dataModel

data class DeviceData(
    val device: List<Device>,
    val freePoint: Int,
    val point: Int,
    val type: String
)
