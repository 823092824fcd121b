/*
 * Takes six bytes from the start of the payload and wraps them in a PhoneMAC; later bytes are
 * ignored.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker
import com.garnelix.ue.centurion.ultis.PhoneMAC

internal object PhoneBluetoothAddressParser : (ByteArray) -> PhoneMAC {

    override fun invoke(bytes: ByteArray): PhoneMAC = DataUnpacker(bytes).run {
        PhoneMAC(getByteArray(6))
    }
}
