/*
 * Contract for a device color, which pairs a numeric code with its DeviceType.
 */
package com.garnelix.ue.centurion.devicedata

interface IDeviceColor {
    val code: Int
    val type: DeviceType
}
