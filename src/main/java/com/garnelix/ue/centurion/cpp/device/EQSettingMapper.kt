/*
 * Turns an EQInfo into a SingleSource emitting its current mode as an EQSetting, the counterpart
 * of CustomEQProfileMapper for the profile.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.EQInfo
import com.garnelix.ue.centurion.eq.EQSetting

import io.reactivex.Single
import io.reactivex.SingleSource

internal object EQSettingMapper : (EQInfo) -> SingleSource<out EQSetting> {

    override fun invoke(eqInfo: EQInfo): SingleSource<out EQSetting> {
        return Single.just(eqInfo.mode)
    }
}
