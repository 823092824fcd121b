/*
 * Adapter states keyed by the integer codes read from adapter state and broadcast extras, where
 * any unknown code maps to Off.
 */
package com.garnelix.ue.centurion.spp

enum class BluetoothState(val code: Int) {
    Off(10),
    TurningOn(11),
    TurningOff(13),
    On(12);

    companion object {
        fun fromCode(code: Int): BluetoothState {
            return values().firstOrNull { it.code == code } ?: Off
        }
    }
}
