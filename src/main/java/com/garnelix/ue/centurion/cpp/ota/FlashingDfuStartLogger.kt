/*
 * Logs a fixed start-of-flashing debug line; the Disposable it is given is not used.
 */
package com.garnelix.ue.centurion.cpp.ota

import io.reactivex.disposables.Disposable

import timber.log.Timber

private object FlashingDfuStartLogger : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        Timber.d("Start firmware flashing")
    }
}
