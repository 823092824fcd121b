/*
 * Builds a BroadcastConfiguration directly from the full response bytes, with no preprocessing
 * here.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.xup.BroadcastConfiguration

/**
 * @suppress
 */
internal object BroadcastModeParser : (ByteArray) -> BroadcastConfiguration {
    override fun invoke(bytes: ByteArray): BroadcastConfiguration =
      BroadcastConfiguration(bytes)
}
