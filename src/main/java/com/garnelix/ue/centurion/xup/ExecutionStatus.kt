/*
 * Maps a result code by exact match; 0x02 has no entry, so it yields UNKNOWN like any other
 * unlisted code.
 */
package com.garnelix.ue.centurion.xup

enum class ExecutionStatus(val code: Int) {
    DELIVERED(0x00),
    CONNECTION_FAILED(0x01),
    DOUBLE_PRESS_REQUIRED(0x03),
    POWER_ON_REQUIRED(0x04),
    UNKNOWN(-1);

    companion object {
        fun getExecutionStatus(code: Int): ExecutionStatus {
            ExecutionStatus.values().forEach {
                if (it.code == code)
                    return it
            }
            return UNKNOWN
        }
    }
}
