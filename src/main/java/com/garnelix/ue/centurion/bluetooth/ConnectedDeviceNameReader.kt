package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker
import com.garnelix.ue.centurion.ultis.MAC

/**
 * @suppress
 */
internal object ConnectedDeviceNameReader : (ByteArray) -> String {
    // The name follows the device's MAC address.
    override fun invoke(bytes: ByteArray):  String =
          DataUnpacker(bytes).skip(MAC.MAC_ADDRESS_LENGTH).getString()
}
