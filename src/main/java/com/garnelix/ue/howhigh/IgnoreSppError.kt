/*
 * Error callback that drops SPP failures silently, with no logging or rethrow.
 */
package com.garnelix.ue.howhigh

internal object IgnoreSppError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {}
}
