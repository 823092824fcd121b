/*
 * Maps source codes 0 to 3 to named channel sources, returning UNKNOWN for any code not listed.
 */
package com.garnelix.ue.centurion.cpp.devicedata

enum class ChannelSource(val code: Int) {
    BLUETOOTH_1(0),
    BLUETOOTH_2(0x01),
    AUX(0x02),
    OPTICAL(0x03),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): ChannelSource {
            val type: ChannelSource = values().find { it.code == code } ?: UNKNOWN
            return type
        }
    }
}
