/*
 * Decodes the streaming status: the response's first byte, converted to an unsigned Int, is looked
 * up as a DeviceStreamingStatus code.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.legacy.devicedata.DeviceStreamingStatus
import com.garnelix.ue.centurion.ultis.DataUnpacker

import unsigned.toUInt

/**
 * @suppress
 */
internal object DeviceStreamingStatusParser :
      (ByteArray) -> DeviceStreamingStatus {
    override fun invoke(bytes: ByteArray): DeviceStreamingStatus =
          DataUnpacker(bytes).getByte().toUInt().run {
              DeviceStreamingStatus.getByCode(this)
          }
}
