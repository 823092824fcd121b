/*
 * Builds an EQInfo from the whole reply payload with EQInfo.buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.EQInfo

internal object GetEQParser : (ByteArray) -> EQInfo {

    override fun invoke(byteArray: ByteArray): EQInfo {
        return EQInfo.buildFromPaydata(byteArray)
    }
}
