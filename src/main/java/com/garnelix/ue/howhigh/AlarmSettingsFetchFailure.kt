/*
 * Logs a failed fetch of speaker alarm settings as a Timber warning that includes the throwable.
 */
package com.garnelix.ue.howhigh

import timber.log.Timber

object AlarmSettingsFetchFailure : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.w("Fetch alarm settings from speaker failed. Message: $e")
    }
}
