/*
 * Reads a response as one Int charger register value from its start.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker

/**
 * @suppress
 */
internal object ChargerRegisterReader : (ByteArray) -> Int {
    override fun invoke(bytes: ByteArray): Int = DataUnpacker(bytes).getInt()
}
