/*
 * Tells the peer whether to go on to commit. proceed defaults to true.
 */
package com.garnelix.ue.centurion.cpp.ota.messages

import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.ota.StrettoMessage
import com.garnelix.ue.centurion.utils.DataPacker

class UpgradeProceedToCommitMessage(val proceed: Boolean = true) :
    StrettoMessage(StrettoCommand.UPGRADE_PROCEED_TO_COMMIT) {
    override var payload: ByteArray = DataPacker()
        .add(proceed.not()) // the flag is sent inverted
        .build()

    /**
     * A zero first byte reads back as proceed = true, which matches packing, where proceed = true
     * packs false. Any non-zero byte gives false.
     */
    constructor(data: ByteArray) : this(data[0] == 0x00.toByte()) {
        this.payload = data
    }
}
