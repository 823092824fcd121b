/*
 * A sync request carrying the upgrade id whose transfer should be synchronised.
 */
package com.garnelix.ue.centurion.cpp.ota.messages

import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.ota.StrettoMessage
import com.garnelix.ue.centurion.utils.DataPacker

import unsigned.toUInt

class UpgradeSyncRequestMessage(var upgradeId: Int) :
    StrettoMessage(StrettoCommand.UPGRADE_SYNC_REQ) {
    /**
     * upgradeId is added to the packer as a whole Int and computed once at construction.
     */
    override var payload: ByteArray = DataPacker()
        .add(upgradeId)
        .build()

    constructor(data: ByteArray) : this(toUInt(data[0])) {
        this.payload = data
    }
}
