/*
 * Fills a set-request builder that sets one Wi-Fi authentication item for the WiFiAssociate
 * feature, sending the item's code followed by its string value.
 */
package com.garnelix.ue.centurion.cpp.device

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class AuthenticationRequest(
    private val authenticationItem: WifiAuthenticationItem,
    private val value: String?
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.WiFiAssociate
        execute.function = Features.WiFiAssociate.Functions.SET_AUTHENTICATION
        // Guava's checkNotNull throws NullPointerException on a null value, so data is never
        // assigned, though feature and function are already set on the builder.
        execute.data = CPPDataPacker()
                .add(authenticationItem.code.toByte())
                .add(Preconditions.checkNotNull(value))
                .build()
    }
}
