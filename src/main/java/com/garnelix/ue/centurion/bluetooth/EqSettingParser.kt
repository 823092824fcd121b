/*
 * Maps a response's first byte, as an unsigned Int, to an EQSetting through the imported getByCode
 * extension lookup.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.legacy.utils.getByCode
import com.garnelix.ue.centurion.ultis.DataUnpacker

import unsigned.toUInt

/**
 * @suppress
 */
internal object EqSettingParser : (ByteArray) -> EQSetting {
    override fun invoke(bytes: ByteArray): EQSetting =
          DataUnpacker(bytes).getByte().toUInt().run {
              EQSetting.getByCode(this)
          }
}
