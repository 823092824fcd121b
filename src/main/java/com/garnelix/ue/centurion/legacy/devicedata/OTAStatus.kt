/*
 * Maps integer OTA status codes 0 to 3 to enum values; getStatus returns UNKNOWN for any other
 * code.
 */
package com.garnelix.ue.centurion.legacy.devicedata

/**
 * Over-the-air (OTA) status.
 */
enum class OTAStatus(val code: Int) {
    NONE(0),
    START(1),
    END(2),
    ERROR(3),
    UNKNOWN(-1);

    companion object {

        /**
         * Gets OTA status.
         */
        fun getStatus(code: Int) : OTAStatus = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
