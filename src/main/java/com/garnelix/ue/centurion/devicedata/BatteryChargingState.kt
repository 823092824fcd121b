/*
 * Decodes numeric battery charging states, and fromCode falls back to UNKNOWN. isCharging counts
 * FULL_CHARGE as charging, but not CHARGE_ERROR or UNKNOWN.
 */
package com.garnelix.ue.centurion.devicedata

enum class BatteryChargingState(val code: Int) {
    NOT_CHARGING(0),
    SLOW_CHARGE(1),
    FAST_CHARGE(2),
    FULL_CHARGE(3),
    CHARGE_ERROR(4),
    UNKNOWN(-1);


    fun isCharging(): Boolean {
        return this == SLOW_CHARGE || this == FAST_CHARGE || this == FULL_CHARGE
    }

    companion object {
        fun fromCode(code: Int) =
                values().find { it.code == code } ?: UNKNOWN


    }
}
