/*
 * Maps an audio option code to an enum value by comparing only the low byte of each code, so 0x150
 * matches STEREO_LEFT.
 */
package com.garnelix.ue.centurion.xup

enum class BroadcastAudioOptions(val code: Int) {
    DOUBLE_UP(0x00),
    STEREO_LEFT(0x50),
    STEREO_RIGHT(0x60),
    STEREO_CENTER(0x70),
    REVERSE_STEREO_RIGHT(0x90),
    REVERSE_STEREO_LEFT(0xa0),
    REVERSE_STEREO_CENTER(0xb0);
    companion object {
        fun getAudioOptions(code: Int): BroadcastAudioOptions {
            BroadcastAudioOptions.values().forEach()
            {
                if (it.code.toByte() == code.toByte())
                    return it
            }
            // Any unmatched code falls back to DOUBLE_UP, which gives the same result as code
            // 0x00.
            return DOUBLE_UP
        }
    }
}
