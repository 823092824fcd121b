/*
 * Warns through Timber when the Bluetooth manager cannot connect to a profile, logging only the
 * error's message.
 */
package com.garnelix.ue.howhigh

import timber.log.Timber

object BtProfileConnectFailure : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.w("BT manager failed to connect to profile. Message: ${e.message}")
    }
}
