/*
 * Looks up a SonificationProfile by the payload's first byte, which goes to getByCode as a raw
 * Byte and is not widened to an unsigned Int.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.legacy.devicedata.SonificationProfile
import com.garnelix.ue.centurion.ultis.DataUnpacker

internal object SonificationProfileParser : (ByteArray) -> SonificationProfile {

    override fun invoke(bytes: ByteArray): SonificationProfile {
        return DataUnpacker(bytes).run {
            SonificationProfile.getByCode(getByte())
        }
    }
}
