/*
 * Notification wrapping BlockPartyInfo; the secondary constructor first parses raw payload bytes
 * through BlockPartyInfo.buildFromPayload.
 */
package com.garnelix.ue.centurion.cpp.notificate.notification

import com.garnelix.ue.centurion.blockparty.BlockPartyInfo
import com.garnelix.ue.centurion.notificate.INotification

class BlockPartyConnectionChangeEvent(val info: BlockPartyInfo) : INotification {

    constructor(data: ByteArray) : this(BlockPartyInfo.buildFromPayload(data))
}
