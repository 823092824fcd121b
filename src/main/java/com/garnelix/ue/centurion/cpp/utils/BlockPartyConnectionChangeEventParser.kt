/*
 * Singleton function object that turns a raw payload into a BlockPartyConnectionChangeEvent by
 * passing the bytes unchanged to its constructor.
 */
package com.garnelix.ue.centurion.cpp.utils

import com.garnelix.ue.centurion.cpp.notificate.notification.BlockPartyConnectionChangeEvent

internal object BlockPartyConnectionChangeEventParser :
    (ByteArray) -> BlockPartyConnectionChangeEvent {
    override fun invoke(it: ByteArray): BlockPartyConnectionChangeEvent =
        BlockPartyConnectionChangeEvent(it)
}
