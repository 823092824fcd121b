/*
 * A singleton function object taking RequestParams that does nothing with them.
 */
package com.garnelix.ue.centurion.legacy

import com.garnelix.ue.centurion.messaging.RequestParams

internal object ILegacyDeviceDefaultImpls38 : (RequestParams) -> Unit {
    override fun invoke(params: RequestParams) {}
}
