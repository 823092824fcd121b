/*
 * Maps numeric firmware upgrade status codes to named constants.
 */
package com.garnelix.ue.centurion.cpp.devicedata

/**
 * Represents a status of a firmware upgrade.
 */
enum class UpgradeStatus(val code: Int) {
    Success(0x00), Error(0x01), AlreadyConnected(0x02), InProgress(0x03), Busy(0x04), InvalidPowerState(0x05), Unknown(-1);

    companion object {
        /**
         * Any unlisted code, such as 0x07, yields Unknown.
         */
        fun fromCode(code: Int) = UpgradeStatus.values().firstOrNull { it.code == code } ?: Unknown
    }
}
