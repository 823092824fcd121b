/*
 * Builds a BroadcastConfiguration from a raw response payload by passing the bytes to its
 * constructor.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.xup.BroadcastConfiguration

internal object BroadcastConfigurationParser : (ByteArray) -> BroadcastConfiguration {
    override fun invoke(payload: ByteArray): BroadcastConfiguration = BroadcastConfiguration(payload)
}
