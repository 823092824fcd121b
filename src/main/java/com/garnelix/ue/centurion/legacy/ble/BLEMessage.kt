/*
 * Pairs a BLE command with a mutable payload that is sent as-is on writes and replaced by read
 * results.
 */
package com.garnelix.ue.centurion.legacy.ble

import com.garnelix.ue.centurion.messaging.IMessage

/**
 * BLE representation of command message to send
 */
class BLEMessage(val command:BLECommand, var payload:ByteArray = byteArrayOf()) : IMessage {

    val commandName: String
        get() = command.name

    override fun buildCommandData(): ByteArray {
        return payload
    }

}
