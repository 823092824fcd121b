/*
 * Applies the one-retry OTA policy, with a new retry flag for each call.
 */
@file:JvmName("RetryWhenOTAFlowFailedKt")

package com.garnelix.ue.howhigh.ota

import io.reactivex.Completable

fun Completable.retryWhenOTAFlowFailed() = retryWhen(RetryWhenOTAFlowFailed())
