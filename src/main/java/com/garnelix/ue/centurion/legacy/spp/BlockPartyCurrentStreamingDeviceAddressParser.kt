/*
 * Reads the streaming device's address as a byte array and wraps it in a MAC.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.MAC

internal val BlockPartyCurrentStreamingDeviceAddressParser: (DataUnpacker) -> MAC = {
    MAC(it.byteArray)
}
