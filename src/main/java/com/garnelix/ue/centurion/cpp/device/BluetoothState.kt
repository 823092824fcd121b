/*
 * Maps byte codes to Bluetooth connection states.
 */
package com.garnelix.ue.centurion.cpp.device

enum class BluetoothState(val code: Int) {
    DISCOVERABLE(0x00),
    CONNECTED(0x01),
    STREAMING(0x02),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Byte): BluetoothState {
            // The byte keeps its sign when widened, so 0x80 and above become negative and resolve
            // to UNKNOWN.
            return values().firstOrNull { it.code == code.toInt() } ?: UNKNOWN
        }
    }
}
