/*
 * Adds RxJava thread-placement helpers for Observable, Single, Completable, Flowable and Maybe.
 * The observeOn helpers move only downstream delivery to a thread, and the apply helpers also set
 * where the source is subscribed. Background tasks run on the computation pool and deliver on the
 * Android main thread. The connectivity and looper helpers keep both ends on the one connection
 * thread or the rx_looper thread from CenturionSchedulerProvider.
 */
@file:JvmName("CenturionSchedulerProviderKt")

package com.garnelix.ue.centurion

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Main thread
 */
internal fun <T> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())
internal fun <T> Single<T>.observeOnMainThread(): Single<T> = observeOn(AndroidSchedulers.mainThread())
internal fun Completable.observeOnMainThread(): Completable = observeOn(AndroidSchedulers.mainThread())

/**
 * Connection thread
 */
internal fun <T> Observable<T>.observeOnConnectivityThread(): Observable<T> = observeOn(CenturionSchedulerProvider.connection)
/**
 * The connection scheduler has one thread, so downstream handling queues behind any other work on
 * it.
 */
internal fun <T> Single<T>.observeOnConnectivityThread(): Single<T> = observeOn(CenturionSchedulerProvider.connection)
internal fun Completable.observeOnConnectivityThread(): Completable = observeOn(CenturionSchedulerProvider.connection)

/**
 * Any background thread
 */
internal fun <T> Observable<T>.observeOnBackgroundScheduler(): Observable<T> = observeOn(CenturionSchedulerProvider.connection)
/**
 * These deliver on the same single connection thread as the connectivity helpers, not on a pool.
 */
internal fun <T> Single<T>.observeOnBackgroundScheduler(): Single<T> = observeOn(CenturionSchedulerProvider.connection)
internal fun Completable.observeOnBackgroundScheduler(): Completable = observeOn(CenturionSchedulerProvider.connection)

/**
 * Only the upstream-most subscribeOn takes effect, so a subscribeOn earlier in the caller's chain
 * overrides the computation pool here; observeOn still moves every emission, error and completion
 * to the main thread.
 */
internal fun <T> Observable<T>.applyBackgroundTaskSchedulers(): Observable<T> = this
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())

internal fun <T> Flowable<T>.applyBackgroundTaskSchedulers(): Flowable<T> = this
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())

internal fun Completable.applyBackgroundTaskSchedulers(): Completable = this
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())

internal fun <T> Single<T>.applyBackgroundTaskSchedulers(): Single<T> = this
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())

internal fun <T> Maybe<T>.applyBackgroundTaskSchedulers(): Maybe<T> = this
        .subscribeOn(Schedulers.computation())
        .observeOn(AndroidSchedulers.mainThread())

/**
 * Both ends are on one thread, so subscription and every callback run sequentially on connection,
 * one task at a time across all callers.
 */
internal fun <T> Observable<T>.applyConnectivityTaskSchedulers(): Observable<T> = this
        .subscribeOn(CenturionSchedulerProvider.connection)
        .observeOn(CenturionSchedulerProvider.connection)

internal fun Completable.applyConnectivityTaskSchedulers(): Completable = this
        .subscribeOn(CenturionSchedulerProvider.connection)
        .observeOn(CenturionSchedulerProvider.connection)

internal fun <T> Single<T>.applyConnectivityTaskSchedulers(): Single<T> = this
        .subscribeOn(CenturionSchedulerProvider.connection)
        .observeOn(CenturionSchedulerProvider.connection)

/**
 * Same pattern on the rx_looper HandlerThread, sequenced through its message queue.
 */
internal fun <T> Observable<T>.applyLooperSchedulers(): Observable<T> = this
        .subscribeOn(CenturionSchedulerProvider.looper)
        .observeOn(CenturionSchedulerProvider.looper)

internal fun Completable.applyLooperSchedulers(): Completable = this
        .subscribeOn(CenturionSchedulerProvider.looper)
        .observeOn(CenturionSchedulerProvider.looper)

internal fun <T> Single<T>.applyLooperSchedulers(): Single<T> = this
        .subscribeOn(CenturionSchedulerProvider.looper)
        .observeOn(CenturionSchedulerProvider.looper)
