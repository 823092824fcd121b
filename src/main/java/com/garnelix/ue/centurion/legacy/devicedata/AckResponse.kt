/*
 * Gives names to the two Acknowledge status byte values used here.
 */
package com.garnelix.ue.centurion.legacy.devicedata

/**
 * Status byte of an Acknowledge reply (third payload byte, after the acknowledged command id).
 */
enum class AckResponse(val code: Int) {
    OK(0x00),
    UNRECOGNIZED_COMMAND(0x01);
}
