/*
 * Decides which RxJava errors to swallow and which to rethrow. An UndeliverableException is logged
 * as a warning and swallowed; when its cause is a BLE, Centurion or Spotify connection-terminated
 * exception, the cause's message is logged, and any other cause is logged in its string form. An
 * OnErrorNotImplementedException is also swallowed with a warning. Any other throwable is rethrown
 * unchanged to whoever called the handler.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.centurion.exception.CenturionException
import com.polidea.rxandroidble2.exceptions.BleException
import com.spotify.android.appremote.api.error.SpotifyConnectionTerminatedException

import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.exceptions.UndeliverableException

import timber.log.Timber

object RxErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        when (e) {
            is UndeliverableException -> when (e.cause) {
                is BleException -> Timber.w("Swallow exception ${(e.cause as BleException).message}")
                is CenturionException -> Timber.w("Swallow exception ${(e.cause as CenturionException).message}")
                is SpotifyConnectionTerminatedException -> Timber.w("Swallow exception ${(e.cause as SpotifyConnectionTerminatedException).message}")
                else -> Timber.w("Swallow undeliverable exception ${e.cause}")
            }
            is OnErrorNotImplementedException -> {
                // The cause may be null, in which case the message reads null instead of throwing.
                Timber.w("Unhandled exception due to on error not implemented. Swallow exception ${e.cause?.message}")
            }
            else -> throw e
        }
    }
}
