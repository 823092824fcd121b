/*
 * Upgrade-transfer-complete response holding a proceed flag, built either from a Boolean or parsed
 * from received bytes.
 */
package com.garnelix.ue.centurion.cpp.ota.messages

import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.ota.StrettoMessage
import com.garnelix.ue.centurion.utils.DataPacker

class UpgradeTransferCompleteResMessage : StrettoMessage {
    var proceed: Boolean

    override var payload: ByteArray

    constructor(proceed: Boolean) : super(StrettoCommand.UPGRADE_TRANSFER_COMPLETE_RES) {
        this.proceed = proceed

        // The packed flag is inverted, so proceed true is sent as false.
        payload = DataPacker()
            .add(!this.proceed)
            .build()
    }

    /**
     * Only the first byte is read: 1 means proceed is false, matching the inverted flag; the raw
     * bytes then replace the packed payload.
     */
    constructor(data: ByteArray) : this(data[0] != 1.toByte()) {
        payload = data
    }
}
