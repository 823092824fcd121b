/*
 * Error handler that logs a failed attempt to restore the speaker volume.
 */
package com.garnelix.ue.boom.core.alarm

import timber.log.Timber

internal object RestoreVolumeErrorLogger : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Restore speaker volume failed")
    }
}
