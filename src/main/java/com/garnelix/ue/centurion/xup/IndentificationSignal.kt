/*
 * Maps signal codes to enum values by comparing only their low bytes, so 0x111 yields
 * PLAY_POWER_ON_SONIFICATION and unmatched codes give UNKNOWN.
 */
package com.garnelix.ue.centurion.xup

enum class IndentificationSignal(val code: Int) {
    BT_LED_SOLID_FOR_15_SECONDS(0x00),
    BT_LED_BLINKS_FOR_15_SECONDS(0x01),
    BT_AND_POWER_BLINK_ALTERNATIVELY_FOR_15_SECONDS(0x02),

    PLAY_POWER_ON_SONIFICATION(0x11),
    PLAY_POWER_OFF_SONIFICATION(0x12),
    PLAY_PAIRING_SONIFICATION(0x13),
    PLAY_MAX_VOLUME_SONIFICATION(0x14),
    PLAY_LOW_BATTERY_EARCON_SONIFICATION(0x15),
    PLAY_DISCONNECTED_SONIFICATION(0x16),
    PLAY_CONNECTED_SONIFICATION(0x17),
    PLAY_FACTORY_RESET_SONIFICATION(0x18),
    PLAY_ALARM_ON_SONIFICATION(0x19),
    PLAY_ALARM_OFF_SONIFICATION(0x1a),
    /**
     * Because codes are compared as bytes, 0xFF also matches an input of -1 or 0x1FF, so those
     * inputs cannot be told apart from an unmatched code.
     */
    UNKNOWN(0xFF);

    companion object {
        fun getByCode(code: Int): IndentificationSignal {
            IndentificationSignal.values().forEach {
                if (it.code.toByte() == code.toByte()) {
                    return it
                }
            }
            return UNKNOWN
        }
    }
}
