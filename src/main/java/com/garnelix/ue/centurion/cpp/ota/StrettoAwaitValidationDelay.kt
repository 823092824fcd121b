/*
 * Returns the given Flowable with each emission delayed by two seconds on RxJava's computation
 * scheduler; errors are not delayed.
 */
package com.garnelix.ue.centurion.cpp.ota

import io.reactivex.Flowable

import java.util.concurrent.TimeUnit

import org.reactivestreams.Publisher

internal object StrettoAwaitValidationDelay : (Flowable<Any>) -> Publisher<*> {
    override fun invoke(flow: Flowable<Any>): Publisher<*> {
        return flow.delay(2, TimeUnit.SECONDS)
    }
}
