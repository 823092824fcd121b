/*
 * Lists BLE characteristics, each holding a UUID and a writeOperation flag. Entries given as UUID
 * strings are parsed directly. Entries given as Short ids go through fromShortValue, which wraps
 * them in the fixed prefix and postfix to form a full UUID.
 */
package com.garnelix.ue.centurion.legacy.ble

import java.util.UUID

import unsigned.toUInt

enum class BLECommand {
    POWER_ON("c6d6dc0d-07f5-47ef-9b59-630622b01fd3", writeOperation = true),
    BATTERY_LEVEL("00002a19-0000-1000-8000-00805f9b34fb", writeOperation = false),
    NAME("00002a00-0000-1000-8000-00805f9b34fb", writeOperation = false),
    FW_VERSION("00002a28-0000-1000-8000-00805f9b34fb", writeOperation = false),
    HW_VERSION(0x2A27.toShort(), writeOperation = false),
    SERIAL("00002a25-0000-1000-8000-00805f9b34fb", writeOperation = false),
    ALARM("16E005BB-3862-43C7-8F5C-6F654A4FFDD2", writeOperation = true),
    BROADCASTER_ADDRESS("69C0F621-1354-4CF8-98A6-328B8FAA1897", writeOperation = true),
    COLOR("54F7F292-7EBB-4267-83C2-8E6EE7E881FF", writeOperation = false),
    COLOR_ADK3(0x2A24.toShort(), writeOperation = false);

    private val UUID_LONG_STYLE_PREFIX = "0000"
    private val UUID_LONG_STYLE_POSTFIX = "-0000-1000-8000-00805F9B34FB"

    val uuid: UUID
    val writeOperation: Boolean

    constructor(characteristic: String, writeOperation: Boolean) {
        uuid = UUID.fromString(characteristic)
        this.writeOperation = writeOperation
    }

    // Short 16-bit characteristic ids are expanded to the Bluetooth base UUID
    constructor(characteristic: Short, writeOperation: Boolean) {
        uuid = fromShortValue(characteristic.toUInt())
        this.writeOperation = writeOperation
    }

    /**
     * Keeps the low 16 bits and formats them as four uppercase hex digits, so 0x2A27 yields
     * 00002A27-0000-1000-8000-00805F9B34FB. UUID.fromString ignores hex case, so this equals the
     * lowercase string form.
     */
    fun fromShortValue(uuidShortValue: Int): UUID {
        return UUID.fromString(
            UUID_LONG_STYLE_PREFIX +
                    String.format("%04X", uuidShortValue and 0xFFFF) +
                    UUID_LONG_STYLE_POSTFIX
        )
    }
}
