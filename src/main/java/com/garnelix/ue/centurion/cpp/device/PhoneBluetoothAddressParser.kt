/*
 * Wraps the whole response payload in a MAC value.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.utils.MAC

internal object PhoneBluetoothAddressParser : (ByteArray) -> MAC {
    override fun invoke(payload: ByteArray): MAC = MAC(payload)
}
