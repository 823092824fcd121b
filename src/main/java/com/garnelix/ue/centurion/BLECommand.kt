/*
 * Each constant pairs a Bluetooth characteristic UUID with a writeOperation flag: string constants
 * parse a full UUID, while 16-bit constants are widened into the Bluetooth base UUID by
 * fromShortValue.
 */
package com.garnelix.ue.centurion

import unsigned.toUInt
import java.util.UUID

enum class BLECommand {
    POWER_ON("c6d6dc0d-07f5-47ef-9b59-630622b01fd3", true),
    BATTERY_LEVEL("00002a19-0000-1000-8000-00805f9b34fb", false),
    NAME("00002a00-0000-1000-8000-00805f9b34fb", false),
    FW_VERSION("00002a28-0000-1000-8000-00805f9b34fb", false),
    HW_VERSION(0x2A27, false),
    SERIAL("00002a25-0000-1000-8000-00805f9b34fb", false),
    COLOR("54F7F292-7EBB-4267-83C2-8E6EE7E881FF", false),
    ALARM("16E005BB-3862-43C7-8F5C-6F654A4FFDD2", true),
    COLOR_ADK3(0x2A24, false);

    /**
     * Instance property initializers run before either secondary constructor body, so these are
     * already set when the Short constructor calls fromShortValue.
     */
    private val UUID_LONG_STYLE_PREFIX = "0000"
    private val UUID_LONG_STYLE_POSTFIX = "-0000-1000-8000-00805F9B34FB"

    val uuid: UUID
    val writeOperation: Boolean

    constructor(characteristic: String, writeOperation: Boolean) {
        uuid = UUID.fromString(characteristic)
        this.writeOperation = writeOperation
    }

    constructor(characteristic: Short, writeOperation: Boolean) {
        uuid = fromShortValue(characteristic.toUInt())
        this.writeOperation = writeOperation
    }

    /**
     * Converts an integer UUID to a long UUID representation.
     *
     * E.g: From 0xC350 to 0x0000C350-0000-1000-8000-00805F9B34FB
     */
    fun fromShortValue(uuidShortValue: Int): UUID {
        // Example: 0x2A27 keeps its low 16 bits, is formatted as 2A27, and becomes
        // 00002A27-0000-1000-8000-00805F9B34FB.
        return UUID.fromString(UUID_LONG_STYLE_PREFIX + String.format("%04X", (uuidShortValue and 0xFFFF)) + UUID_LONG_STYLE_POSTFIX)
    }
}
