/*
 * Adds the busy retry to Single and Completable, with a new RetryWhenFWBusy per call.
 */
package com.garnelix.ue.centurion.cpp.utils

import io.reactivex.Completable
import io.reactivex.Single

fun <T> Single<T>.retryWhenFWBusy(): Single<T> =
        retryWhen(RetryWhenFWBusy())

fun Completable.retryWhenFWBusy(): Completable =
        retryWhen(RetryWhenFWBusy())
