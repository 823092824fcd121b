/*
 * Logs failures from checking a device's magic status at error level.
 */
package com.garnelix.ue.howhigh.audio

import timber.log.Timber

internal object MagicStatusErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to check device magic status")
    }
}
