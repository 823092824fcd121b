/*
 * Open value holder for battery level, userSOC and the charging state.
 */
package com.garnelix.ue.centurion.devicedata

open class BatteryInfo(
        val battery: Int,
        val userSOC: Int,
        val batteryChargingState: BatteryChargingState
)
