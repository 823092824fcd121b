/*
 * Turns an EQInfo into a SingleSource that emits its profile at once; the function type fits
 * RxJava's flatMap.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.EQInfo
import com.garnelix.ue.centurion.eq.EQProfile

import io.reactivex.Single
import io.reactivex.SingleSource

internal object CustomEQProfileMapper : (EQInfo) -> SingleSource<out EQProfile> {
    override fun invoke(eqInfo: EQInfo): SingleSource<out EQProfile> {
        return Single.just(eqInfo.profile)
    }
}
