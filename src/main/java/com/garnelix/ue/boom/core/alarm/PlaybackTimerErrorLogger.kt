/*
 * Logs playback timer failures at Timber's wtf level, which is above ordinary errors.
 */
package com.garnelix.ue.boom.core.alarm

import timber.log.Timber

internal object PlaybackTimerErrorLogger : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        Timber.wtf(error, "Playback timer error")
    }
}
