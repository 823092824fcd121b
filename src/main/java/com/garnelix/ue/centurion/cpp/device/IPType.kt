/*
 * Maps integer IP-type codes to constants, falling back to UNKNOWN for unlisted codes.
 */
package com.garnelix.ue.centurion.cpp.device

enum class IPType(val code: Int) {
    NO_IP(0),
    IPV4(1),
    IPV6(2),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): IPType {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
