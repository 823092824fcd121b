/*
 * Wraps IPInfo.buildFromPaydata as a payload parser and returns its nullable IPInfo unchanged.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.IPInfo

internal object IPInfoParser : (ByteArray) -> IPInfo? {
    override fun invoke(payload: ByteArray): IPInfo? = IPInfo.buildFromPaydata(payload)
}
