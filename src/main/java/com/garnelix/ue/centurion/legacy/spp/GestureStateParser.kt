/*
 * Decodes the gesture enable reply as the unpacker's boolean value, unchanged.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

internal object GestureStateParser : (DataUnpacker) -> Boolean {

    override fun invoke(it: DataUnpacker): Boolean = it.boolean
}
