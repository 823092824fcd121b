/*
 * Decodes an upgrade data payload into a StrettoCommand, a length and the remaining bytes, all
 * read in order through one DataUnpacker; toString prints the bytes as a hex string.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.toFancyHexString
import unsigned.toUInt

class UpgradeDataEvent(
    val command: StrettoCommand,
    val length: Int,
    val data: ByteArray
) : INotification {
    override fun toString(): String {
        return "UpgradeDataEvent(command=$command, length=$length, data=${data.toFancyHexString()})"
    }

    companion object {
        fun buildFromPaydata(paydata: ByteArray): UpgradeDataEvent {
            Preconditions.checkNotNull(paydata)

            val unpacker = DataUnpacker(paydata)

            // The field order (command byte, then short, then byte array) must match the payload
            // layout, because every field comes from the same unpacker.
            val command = StrettoCommand.fromCode(unpacker.uByte)
            val length = unpacker.short.toUInt()
            // Takes the bytes that follow the length field; length is stored as read and is never
            // compared with data.size.
            val data = unpacker.byteArray

            return UpgradeDataEvent(command, length, data)
        }
    }
}
