/*
 * Hands the Block Party info payload bytes to BlockPartyInfo.buildFromPayload for decoding.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.blockparty.BlockPartyInfo
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal val BlockPartyInfoParser: (DataUnpacker) -> BlockPartyInfo = {
    BlockPartyInfo.buildFromPayload(it.byteArray)
}
