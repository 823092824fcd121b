/*
 * Wraps ConnectionStatus.buildFromPaydata as the parser that GetConnectionStatusRequest uses, and
 * a null result passes straight through.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ConnectionStatus

internal object ConnectionStatusParser : (ByteArray) -> ConnectionStatus? {
    override fun invoke(payload: ByteArray): ConnectionStatus? = ConnectionStatus.buildFromPaydata(payload)
}
