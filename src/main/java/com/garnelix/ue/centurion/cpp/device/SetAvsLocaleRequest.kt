/*
 * Builds an AVS set request that sets the assistant's locale from an AVSLocale value. The code is
 * packed with addUnsignedByte, unlike the plain toByte casts used in other requests.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

class SetAvsLocaleRequest(private val locale: AVSLocale) : (CPPSetRequestDSL) -> Unit {
    /**
     * The locale is sent as a single unsigned byte taken from its code.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.AVS
        dsl.function = Features.AVS.Functions.SET_LOCALE
        dsl.data = CPPDataPacker()
            .addUnsignedByte(locale.code)
            .build()
    }
}
