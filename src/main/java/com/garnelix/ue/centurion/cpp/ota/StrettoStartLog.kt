/*
 * Writes the debug line "Start Stretto session" on each call and ignores its Disposable.
 */
package com.garnelix.ue.centurion.cpp.ota

import io.reactivex.disposables.Disposable

import timber.log.Timber

internal object StrettoStartLog : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        Timber.d("Start Stretto session")
    }
}
