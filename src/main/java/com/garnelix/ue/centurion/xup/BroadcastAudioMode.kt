/*
 * Maps a channel code to an enum value by exact integer match and returns UNKNOWN for any code
 * that is not listed.
 */
package com.garnelix.ue.centurion.xup

enum class BroadcastAudioMode(val code: Int) {
    UNKNOWN(0x00),
    LEFT(0x01),
    RIGHT(0x02),
    CENTER(0x03);
    companion object {
        fun getAudioMode(code: Int): BroadcastAudioMode {
            BroadcastAudioMode.values().forEach {
                if (it.code == code)
                    return it
            }
            return UNKNOWN
        }
    }
}
