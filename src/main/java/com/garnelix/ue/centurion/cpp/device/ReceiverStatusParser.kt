/*
 * Hands receiver status payload decoding entirely to ReceiverStatus.buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ReceiverStatus

internal object ReceiverStatusParser : (ByteArray) -> ReceiverStatus {

    override fun invoke(payload: ByteArray) = ReceiverStatus.buildFromPaydata(payload)
}
