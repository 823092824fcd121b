/*
 * Error callback that swallows restore failures without logging or rethrowing them.
 */
package com.garnelix.ue.howhigh

internal object IgnoreRestoreError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
