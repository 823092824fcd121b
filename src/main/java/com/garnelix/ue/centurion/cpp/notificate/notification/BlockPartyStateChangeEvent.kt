/*
 * Notification of a block-party state that is looked up from the first payload byte.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.notificate.INotification
import unsigned.toUInt

class BlockPartyStateChangeEvent(val state: BlockPartyState) : INotification {

    companion object {
        /**
         * The unsigned toUInt conversion reads the byte as unsigned, so 0xFF reaches getByCode as
         * 255 rather than -1.
         */
        fun buildFromPaydata(paydata: ByteArray): BlockPartyStateChangeEvent = BlockPartyStateChangeEvent(BlockPartyState.getByCode(CPPDataUnpacker(paydata).byte.toUInt()))
    }
}
