package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Creates a request for setting the TWS Balance
 *
 *
 * @param balanceValue The balance value
 *
 */
internal class SetTWSBalanceRequest(private val balanceValue: Byte) : ((CPPSetRequestDSL) -> Unit) {
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.XUpBroadcaster
        dsl.function = Features.XUpBroadcaster.Functions.SetStereoBalance
        // The value is already a Byte, so it is packed unchanged with no truncation, unlike the
        // Int-based balance requests.
        dsl.data = CPPDataPacker().add(balanceValue).build()
    }
}
