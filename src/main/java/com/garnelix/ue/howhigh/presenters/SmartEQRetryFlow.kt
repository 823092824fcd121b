/*
 * Turns a stream of errors into a retry signal stream by passing each error through RetryOnError.
 */
package com.garnelix.ue.howhigh.presenters

import io.reactivex.Flowable
import kotlin.jvm.internal.Ref
import org.reactivestreams.Publisher

internal class SmartEQRetryFlow(private val force: Boolean, private val retry: Ref.IntRef) : (Flowable<Throwable>) -> Publisher<*> {
    /**
     * A new RetryOnError is made per error, but all share one counter, so the limit counts across
     * every error.
     */
    override fun invoke(errors: Flowable<Throwable>): Publisher<*> =
            errors.flatMap { RetryOnError(force, retry)(it) }
}
