package com.garnelix.ue.centurion.legacy.ble

import com.garnelix.ue.centurion.messaging.IMessage

/**
 * BLE representation of command message: the characteristic to write or read, and its bytes. A
 * read stores the characteristic value as the payload.
 */
class BLEMessage(val command: BLECommand, var payload: ByteArray = byteArrayOf()) : IMessage {

    /**
     * The payload is sent unchanged, with no header or framing.
     */
    override fun buildCommandData(): ByteArray = payload

    override fun toString(): String = "BLEMessage(command=${command.name})"
}
