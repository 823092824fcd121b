/*
 * Builds an OTAInfo from the whole OTA status reply payload.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.OTAInfo

internal object OtaInfoParser : ((ByteArray) -> OTAInfo) {
    override fun invoke(payload: ByteArray): OTAInfo = OTAInfo.buildFromPaydata(payload)
}
