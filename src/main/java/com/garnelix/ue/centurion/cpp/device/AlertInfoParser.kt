/*
 * Delegates decoding of the whole payload to AlertInfo.buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.AlertInfo

/**
 * [AlertInfo]パーサ。
 */
internal object AlertInfoParser : (ByteArray) -> AlertInfo {
    override fun invoke(payload: ByteArray): AlertInfo = AlertInfo.buildFromPaydata(payload)
}
