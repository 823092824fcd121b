/*
 * Maps integer OTA-check error codes to constants; an unlisted code such as 7 yields UNKNOWN.
 */
package com.garnelix.ue.centurion.cpp.device

enum class OTACheckError(val code: Int) {
    PENDING(0),
    NETWORK_NOT_CONNECTED(1),
    OTA_SERVER_DOWN(2),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): OTACheckError {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
