/*
 * Decodes a five-byte broadcaster status: a state byte, two bytes handed to AudioMode for parsing,
 * then the audio source type and the stereo balance.
 */
package com.garnelix.ue.centurion.cpp.devicedata

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class BroadcasterStatus(
        var state: BroadcasterState,
        var audioMode: AudioMode,
        var audioSourceType: Int,
        var stereoBalance: Int
) {

    override fun toString(): String {
        return "[BroadcasterStatus: state=$state; audioMode=$audioMode; stereoBalance=$stereoBalance; audioSourceType=$audioSourceType]"
    }

    companion object {
        fun buildFromPaydata(paydata: ByteArray): BroadcasterStatus {
            Preconditions.checkNotNull(paydata)
            val unpacker = CPPDataUnpacker(paydata)
            val state = BroadcasterState.fromCode(unpacker.unsignedByte.toInt())
            // The two audio mode bytes are copied into a new array so that AudioMode parses them
            // from its start; toByte keeps the low eight bits, and AudioMode reads them back as
            // unsigned.
            val audioModePayload = byteArrayOf(unpacker.unsignedByte.toByte(), unpacker.unsignedByte.toByte())
            val audioMode = AudioMode.buildFromPaydata(audioModePayload)
            val audioSourceType = unpacker.unsignedByte.toInt()
            val stereoBalance = unpacker.unsignedByte.toInt()

            return BroadcasterStatus(state, audioMode, audioSourceType, stereoBalance)
        }
    }
}
