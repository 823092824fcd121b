/*
 * Property-change event for the active channel source that also carries the reason for the change;
 * the payload is read as two consecutive bytes.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.centurion.cpp.devicedata.ChannelSourceChangeReason
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class ActiveSourceChangeEvent(val source: ChannelSource, val reason: ChannelSourceChangeReason) : PropertyChangedEvent<ChannelSource>(source) {

    companion object {
        fun buildFromPaydata(paydata: ByteArray): ActiveSourceChangeEvent {
            // Source byte is followed by the reason byte
            val unpacker = CPPDataUnpacker(paydata)
            // Argument order matters because Kotlin evaluates arguments left to right: the first
            // unpacker.byte read takes the source and the second takes the reason, so swapping the
            // arguments would swap their meanings.
            return ActiveSourceChangeEvent(ChannelSource.fromCode(unpacker.byte.toInt()), ChannelSourceChangeReason.fromCode(unpacker.byte.toInt()))
        }
    }
}
