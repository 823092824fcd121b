/*
 * Magic button notification built from a payload that holds a press-type byte followed by an
 * optional retry counter byte.
 */
package com.garnelix.ue.centurion.notificate.events

import com.garnelix.ue.centurion.devicedata.PressType
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.utils.DataUnpacker

import unsigned.toUInt

class MagicButtonEvent(
    val pressType: PressType = PressType.UNKNOWN,
    val retryCounter: Int = 0
) : INotification {
    companion object {
        fun buildFromPaydata(paydata: ByteArray): MagicButtonEvent {
            val unpacker = DataUnpacker(paydata)
            // The unpacker reads bytes in order, so the press type must come first. A failure on
            // this read is not caught and reaches the caller.
            val pressType = PressType.getByCode(unpacker.byte.toUInt())
            // The retry counter byte is optional
            val retryCounter = kotlin.runCatching {
                unpacker.byte.toUInt()
            }.getOrDefault(0)

            return MagicButtonEvent(
                pressType = pressType,
                retryCounter = retryCounter
            )
        }
    }

    override fun toString(): String {
        return "[Notification magic button. Press type $pressType]"
    }
}
