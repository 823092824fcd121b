/*
 * Reads the enabled-notifications mask as one Int from the response start.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker

/**
 * @suppress
 */
internal object EnabledNotificationsMaskReader : (ByteArray) -> Int {
    override fun invoke(bytes: ByteArray): Int = DataUnpacker(bytes).getInt()
}
