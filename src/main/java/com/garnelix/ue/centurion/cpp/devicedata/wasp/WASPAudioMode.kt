/*
 * Holds a group mode, channel and balance decoded from one payload.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class WASPAudioMode(val mode: WASPGroupAudioMode, val channel: WASPAudioChannel, val balance: Int) {
    companion object {
        fun buildFromPayload(payload: ByteArray) = with(CPPDataUnpacker(Preconditions.checkNotNull(payload))) {
            // Named arguments are evaluated in the order written, so mode, channel and balance
            // come from successive reads; reordering them changes which byte feeds which field.
            WASPAudioMode(mode = WASPGroupAudioMode.fromCode(this.uByte),
                    channel = WASPAudioChannel.fromCode(this.uByte),
                    balance = this.byte.toInt())
        }
    }
}
