/*
 * Wraps the whole response payload in a MAC, with no further decoding.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.utils.MAC

internal object AudioActiveDeviceParser : (ByteArray) -> MAC {
    override fun invoke(payload: ByteArray): MAC = MAC(payload)
}
