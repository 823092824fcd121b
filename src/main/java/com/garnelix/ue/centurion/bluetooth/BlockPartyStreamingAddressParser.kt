/*
 * Turns the whole response payload into a PhoneMAC streaming address.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.PhoneMAC

/**
 * @suppress
 */
internal object BlockPartyStreamingAddressParser :
      (ByteArray) -> PhoneMAC {

    override fun invoke(bytes: ByteArray): PhoneMAC = PhoneMAC(bytes)
}
