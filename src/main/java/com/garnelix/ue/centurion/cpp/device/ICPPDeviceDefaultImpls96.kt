/*
 * A stateless singleton handler that accepts any RequestParams and does nothing.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.messaging.RequestParams

internal object ICPPDeviceDefaultImpls96 : (RequestParams) -> Unit {
    override fun invoke(params: RequestParams) = Unit
}
