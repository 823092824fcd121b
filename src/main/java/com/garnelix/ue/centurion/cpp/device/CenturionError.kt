/*
 * Maps numeric error codes to named errors. fromCode scans the entries and returns UNKNOWN for any
 * unlisted code, such as 0 or 13.
 */
package com.garnelix.ue.centurion.cpp.device

enum class CenturionError(val code: Int) {
    INVALID_FEATURE(1),
    INVALID_FUNCTION(2),
    INVALID_SIZE(3),
    INVALID_SWID(4),
    INVALID_PARAM(5),
    TIMEOUT(6),
    LOW_RESOURCE(7),
    NOT_CONNECTED(8),
    BUSY(9),
    NOT_AVAILABLE(10),
    FAILED(11),
    MALFORMED(12),
    NOT_AUTHORIZED(14),
    UNKNOWN(-1);

    companion object {

        fun fromCode(code: Int): CenturionError {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
