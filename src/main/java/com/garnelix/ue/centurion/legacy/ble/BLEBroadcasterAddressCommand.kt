/*
 * Pairs the two broadcaster address actions with integer codes: JOIN 1, LEAVE 0.
 */
package com.garnelix.ue.centurion.legacy.ble

enum class BLEBroadcasterAddressCommand(val code: Int) {
    JOIN(1),
    LEAVE(0)
}
