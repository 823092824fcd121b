/*
 * Turns a response payload into SmartEQInfo by handing it straight to
 * SmartEQInfo.buildFromPayload.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.SmartEQInfo

object SmartEQStateParser : (ByteArray) -> SmartEQInfo {
    override fun invoke(payload: ByteArray): SmartEQInfo = SmartEQInfo.buildFromPayload(payload)
}
