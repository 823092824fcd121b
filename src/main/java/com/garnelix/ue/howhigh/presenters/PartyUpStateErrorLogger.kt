/*
 * Error callback that logs the throwable at warning level with a fixed message.
 */
package com.garnelix.ue.howhigh.presenters

import timber.log.Timber

internal object PartyUpStateErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.w(e, "Error while checking broadcast state before starting OTA.")
    }
}
