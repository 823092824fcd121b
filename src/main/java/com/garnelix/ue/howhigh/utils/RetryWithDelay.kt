package com.garnelix.ue.howhigh.utils

import com.garnelix.ue.centurion.utils.RetryWithDelayFlowable
import io.reactivex.Single

/**
 * Subscribes again, up to maxRetries times and retryDelayMillis apart, while the value still
 * matches retryWhile or the source fails. A value that no longer matches is emitted; once the
 * retries are spent, the call fails.
 */
fun <T> Single<T>.retryWithDelay(maxRetries: Int, retryDelayMillis: Long, retryWhile: (T) -> Boolean): Single<T> =
    flatMap { if (retryWhile(it)) Single.error<T>(IllegalStateException("Value to retry: $it")) else Single.just(it) }
        .retryWhen(RetryWithDelayFlowable(maxRetries, retryDelayMillis))
