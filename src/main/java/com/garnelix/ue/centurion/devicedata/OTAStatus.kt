/*
 * Maps numeric OTA status codes to states; an unmatched code, e.g. 7, gives UNKNOWN.
 */
package com.garnelix.ue.centurion.devicedata

enum class OTAStatus(val code: Int) {
    NONE(0),
    START(1),
    END(2),
    ERROR(3),
    UNKNOWN(-1);

    companion object {
        fun getStatus(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
