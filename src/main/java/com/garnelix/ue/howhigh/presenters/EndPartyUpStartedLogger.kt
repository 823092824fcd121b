/*
 * Callback that takes a Disposable, ignores it and logs a fixed debug message.
 */
package com.garnelix.ue.howhigh.presenters

import io.reactivex.disposables.Disposable
import timber.log.Timber

internal object EndPartyUpStartedLogger : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        Timber.d("Disable Party Up before starting OTA.")
    }
}
