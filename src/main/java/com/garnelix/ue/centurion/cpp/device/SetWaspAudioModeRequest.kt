package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPAudioChannel
import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPGroupAudioMode
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import unsigned.toUByte

/**
 * Creates the request for setting the audio mode.
 *
 *
 * @param mode Group audio mode
 *
 * @param channel Sets the stereo channel
 *
 * @param balance Channel balance
 */
internal class SetWaspAudioModeRequest(
    private val mode: WASPGroupAudioMode,
    private val channel: WASPAudioChannel,
    private val balance: Int
) : ((CPPSetRequestDSL) -> Unit) {
    /**
     * The payload order is fixed: mode, then channel, then balance. Mode and channel are packed
     * unsigned and balance signed, so a negative balance such as -10 keeps its sign.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.WASP
        dsl.function = Features.WASP.Functions.SET_AUDIO_MODE
        dsl.data = CPPDataPacker()
            .add(mode.code.toUByte())
            .add(channel.code.toUByte())
            .add(balance.toByte())
            .build()
    }
}
