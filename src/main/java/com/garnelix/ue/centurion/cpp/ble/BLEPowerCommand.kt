/*
 * Power command codes, each packed as one unsigned byte after the AUID.
 */
package com.garnelix.ue.centurion.cpp.ble

enum class BLEPowerCommand(val code: Int) {
    AUTHENTICATE_ONLY(0x42),
    POWER_ON(0xFF);
}
