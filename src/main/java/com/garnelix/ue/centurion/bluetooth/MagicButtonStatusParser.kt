/*
 * Decodes the magic-button status payload as one boolean from its start.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.ultis.DataUnpacker

internal object MagicButtonStatusParser : (ByteArray) -> Boolean {

    override fun invoke(bytes: ByteArray): Boolean = DataUnpacker(bytes).getBoolean()
}
