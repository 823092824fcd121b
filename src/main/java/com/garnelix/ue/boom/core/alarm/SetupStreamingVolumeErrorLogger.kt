/*
 * Error handler that logs a failure while setting up the streaming volume.
 */
package com.garnelix.ue.boom.core.alarm

import timber.log.Timber

internal object SetupStreamingVolumeErrorLogger : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.e(error, "Setup streaming volume failed")
    }
}
