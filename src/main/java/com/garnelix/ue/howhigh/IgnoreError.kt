/*
 * Error callback that discards any throwable without logging or rethrowing it.
 */
package com.garnelix.ue.howhigh

object IgnoreError : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = Unit
}
