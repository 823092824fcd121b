/*
 * Writes the debug line "Await validation" on each call and ignores the Disposable it gets.
 */
package com.garnelix.ue.centurion.cpp.ota

import io.reactivex.disposables.Disposable

import timber.log.Timber

internal object StrettoAwaitValidationLog : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        Timber.d("Await validation")
    }
}
