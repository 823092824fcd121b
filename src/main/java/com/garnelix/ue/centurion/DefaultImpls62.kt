package com.garnelix.ue.centurion

import com.garnelix.ue.centurion.messaging.RequestParams

/**
 * Single stateless instance, usable wherever a (RequestParams) -> Unit callback is accepted.
 */
private object DefaultImpls62 : (RequestParams) -> Unit {
    override operator fun invoke(requestParams: RequestParams) {
        // No-op: leaves the request parameters unchanged
    }
}
