/*
 * Reads exactly six bytes from the reply and wraps them as a MAC address.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.utils.MAC

internal object GetPhoneBluetoothAddressParser : (DataUnpacker) -> MAC {

    override fun invoke(it: DataUnpacker) = MAC(it.getByteArray(6))
}
