/*
 * Holds a broadcast state and an audio option, either given directly or decoded from a payload,
 * and destructures as (state, audioSetting).
 */
package com.garnelix.ue.centurion.xup

import com.garnelix.ue.centurion.utils.DataUnpacker
import unsigned.toUint

class BroadcastConfiguration {
    var broadcastState: BroadcastState
    var audioSetting: BroadcastAudioOptions


    constructor(broadcastState: BroadcastState, audioSetting: BroadcastAudioOptions) {
        this.broadcastState = broadcastState
        this.audioSetting = audioSetting
    }

    constructor(payload: ByteArray) {
        val unpacker = DataUnpacker(payload)
        // The first byte read becomes the state and the second becomes the audio option; unknown
        // values fall back to UNKNOWN and DOUBLE_UP.
        broadcastState = BroadcastState.getState(unpacker.byte.toUint())
        audioSetting = BroadcastAudioOptions.getAudioOptions(unpacker.byte.toUint())
    }

    operator fun component1() = broadcastState

    operator fun component2() = audioSetting
}
