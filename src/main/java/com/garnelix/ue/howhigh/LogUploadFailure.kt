/*
 * Logs a fixed warning when uploading a device log fails; the throwable is not included.
 */
package com.garnelix.ue.howhigh

import timber.log.Timber

object LogUploadFailure : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.w("Failed to upload device log")
    }
}
