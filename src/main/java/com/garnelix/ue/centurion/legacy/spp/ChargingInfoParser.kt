/*
 * Parser used by chargingInfoRequest; unlike the broadcast parser, it passes data rather than
 * byteArray.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.ChargingInfo
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

/**
 * Hands the reply data to ChargingInfo unchanged, so payload layout is decided there.
 */
internal val chargingInfoParser: (DataUnpacker) -> ChargingInfo by lazy {
    {
        ChargingInfo(
            it.data
        )
    }
}
