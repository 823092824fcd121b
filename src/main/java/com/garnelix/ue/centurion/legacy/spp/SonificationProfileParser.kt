/*
 * Maps the reply's one byte to a SonificationProfile through getByCode, with no unsigned
 * conversion applied.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.SonificationProfile
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object SonificationProfileParser : (DataUnpacker) -> SonificationProfile {

    override fun invoke(unpacker: DataUnpacker) = SonificationProfile.getByCode(unpacker.byte)
}
