/*
 * Maps ChargingInfo to BatteryInfo, passing the raw charge first, then userSOC and chargingState
 * from the legacy utility extensions.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.devicedata.BatteryInfo
import com.garnelix.ue.centurion.legacy.devicedata.ChargingInfo
import com.garnelix.ue.centurion.legacy.utils.chargingState
import com.garnelix.ue.centurion.legacy.utils.userSOC

internal val BatteryInfoMapper: (ChargingInfo) -> BatteryInfo = {
    BatteryInfo(
        it.charge,
        it.userSOC,
        it.chargingState
    )
}
