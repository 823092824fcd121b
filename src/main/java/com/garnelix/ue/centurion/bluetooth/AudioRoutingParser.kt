/*
 * Decodes an audio routing value from a response: the first byte, read as unsigned, is looked up
 * as an AudioRouting code.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.legacy.devicedata.AudioRouting
import com.garnelix.ue.centurion.ultis.DataUnpacker

import unsigned.toUInt

/**
 * @suppress
 */
internal object AudioRoutingParser : (ByteArray) -> AudioRouting {
    override fun invoke(bytes: ByteArray): AudioRouting =
          DataUnpacker(bytes).getByte().toUInt().run {
              AudioRouting.getByCode(this)
          }
}
