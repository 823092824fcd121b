/*
 * Delegates decoding of the whole payload to TokenInfo.buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.TokenInfo

/**
 * ストリームデータ取得要求パーサ。
 */
internal object AudioStreamDataParser : (ByteArray) -> TokenInfo {
    override fun invoke(payload: ByteArray): TokenInfo = TokenInfo.buildFromPaydata(payload)
}
