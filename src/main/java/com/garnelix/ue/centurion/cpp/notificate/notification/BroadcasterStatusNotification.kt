/*
 * Decodes a broadcaster status payload into its state, audio mode, audio source type and stereo
 * balance by reading consecutive unsigned bytes from one CPPDataUnpacker. All four fields are
 * vars, so the built notification can be changed afterwards.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.devicedata.AudioMode
import com.garnelix.ue.centurion.cpp.devicedata.BroadcasterState
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.notificate.INotification

class BroadcasterStatusNotification(
        var state : BroadcasterState,
        var audioMode: AudioMode,
        var audioSourceType : Int,
        var stereoBalance: Int)
    : INotification {

    companion object {
        fun buildFromPaydata(paydata : ByteArray) : BroadcasterStatusNotification {

            Preconditions.checkNotNull(paydata)

            val unpacker = CPPDataUnpacker(paydata)

            // Kotlin evaluates named arguments in the order written, so the bytes go to state,
            // then two audio mode bytes, then source type, then balance; moving one argument would
            // shift every later field.
            return BroadcasterStatusNotification(
                    state = BroadcasterState.fromCode( unpacker.unsignedByte.toInt() ),
                    audioMode = AudioMode.buildFromPaydata(
                            byteArrayOf(
                              unpacker.unsignedByte.toByte(),
                              unpacker.unsignedByte.toByte() )
                            ),
                    audioSourceType = unpacker.unsignedByte.toInt(),
                    stereoBalance = unpacker.unsignedByte.toInt()
            )
        }

    }

}
