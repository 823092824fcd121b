package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.blockparty.BlockPartyState
import io.reactivex.Single
import io.reactivex.SingleSource

// Reports OFF without asking the device when block party is not supported.
internal class BlockPartyStateLookup internal constructor(private val device: Device)
    : (Boolean) -> SingleSource<out BlockPartyState> {

    /**
     * Unsupported devices get Single.just(OFF) without a device call, so downstream still receives
     * exactly one state.
     */
    override operator fun invoke(supported: Boolean) =
            if (supported) device
                    .getBlockPartyState()
            else
                Single.just(BlockPartyState.OFF)
}
