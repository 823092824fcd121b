package com.garnelix.ue.centurion.utils

import android.os.HandlerThread

import com.google.common.util.concurrent.ThreadFactoryBuilder

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executors
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

object CenturionSchedulerProvider {

    val computation = Schedulers.computation()
    val io = Schedulers.io()
    /**
     * A single thread, so connection work runs one task at a time in submission order.
     */
    val connection = Schedulers.from(Executors.newSingleThreadScheduledExecutor(ThreadFactoryBuilder().setNameFormat("connection-%d").build()))
    val looper: Scheduler

    init {
        val handlerThread = HandlerThread("rx_looper")
        // Must start first: the looper is null until the thread is running.
        handlerThread.start()

        looper = AndroidSchedulers.from(handlerThread.looper)
    }

}

/**
 * Helper method that should be used for observing on UI components.
 * Do not use this method for long running task like reading data over BLE
 * Use [applyBackgroundTaskSchedulers] for that
 *
 * @see [applyBackgroundTaskSchedulers]
 */
fun <T> Observable<T>.observeOnMainThread() = this.observeOn(AndroidSchedulers.mainThread())!!

/**
 * Helper method that should be used for observing on UI components.
 * Do not use this method for long running task like reading data over BLE
 * Use [applyBackgroundTaskSchedulers] for that
 *
 * @see [applyBackgroundTaskSchedulers]
 */
fun <T> Single<T>.observeOnMainThread() = this.observeOn(AndroidSchedulers.mainThread())!!

/**
 * Helper method that should be used for observing on UI components.
 * Do not use this method for long running task like reading data over BLE
 * Use [applyBackgroundTaskSchedulers] for that
 *
 * @see [applyBackgroundTaskSchedulers]
 */
fun Completable.observeOnMainThread() = this.observeOn(AndroidSchedulers.mainThread())!!

/**
 * Helper method for executind collection of notification data on Connection thread.
 * Use this scheduler whenever you have to do cpu heavy operation like collecting notifications in Array inside
 * case of Stream
 * @see [CenturionSchedulerProvider.connection]
 */
fun <T> Observable<T>.observeOnConnectivityThread() = this.observeOn(CenturionSchedulerProvider.connection)!!

/**
 * Helper method for executind collection of notification data on Connection thread.
 * Use this scheduler whenever you have to do cpu heavy operation like collecting notifications in Array inside
 * case of Stream
 * @see [CenturionSchedulerProvider.connection]
 */
fun <T> Single<T>.observeOnConnectivityThread() = this.observeOn(CenturionSchedulerProvider.connection)!!

/**
 * Helper method for executind collection of notification data on Connection thread.
 * Use this scheduler whenever you have to do cpu heavy operation like collecting notifications in Array inside
 * case of Stream
 * @see [CenturionSchedulerProvider.connection]
 */
fun Completable.observeOnConnectivityThread() = this.observeOn(CenturionSchedulerProvider.connection)!!

/**
 * Helper method for ensuring sending data over BLE is done on IO thread
 * @see [CenturionSchedulerProvider.io]
 */
fun <T> Observable<T>.observeOnBackgroundScheduler() = this.observeOn(CenturionSchedulerProvider.io)!!

/**
 * Helper method for ensuring sending data over BLE is done on IO thread
 * @see [CenturionSchedulerProvider.io]
 */
fun <T> Single<T>.observeOnBackgroundScheduler() = this.observeOn(CenturionSchedulerProvider.io)!!

/**
 * Helper method for ensuring sending data over BLE is done on IO thread
 * @see [CenturionSchedulerProvider.io]
 */
fun Completable.observeOnBackgroundScheduler() = this.observeOn(CenturionSchedulerProvider.io)!!

/**
 * Helper method for forcing Long running task (like reading data from gatt) to be executed on [CenturionSchedulerProvider.io] thread
 * and receiving on [AndroidSchedulers.mainThread].
 * @see [CenturionSchedulerProvider.io]
 */
fun <T> Observable<T>.applyBackgroundTaskSchedulers(): Observable<T> =
        this
                .subscribeOn(CenturionSchedulerProvider.io)
                .observeOn(AndroidSchedulers.mainThread())

/**
 * Helper method for forcing Long running task (like reading data from gatt) to be executed on [CenturionSchedulerProvider.io] thread
 * and receiving on [AndroidSchedulers.mainThread].
 * @see [CenturionSchedulerProvider.io]
 */
fun <T> Flowable<T>.applyBackgroundTaskSchedulers(): Flowable<T> =
        this
                .subscribeOn(CenturionSchedulerProvider.io)
                .observeOn(AndroidSchedulers.mainThread())

/**
 * Helper method for forcing Long running task (like reading data from gatt) to be executed on [CenturionSchedulerProvider.io] thread
 * and receiving on [AndroidSchedulers.mainThread].
 * @see [CenturionSchedulerProvider.io]
 */
fun Completable.applyBackgroundTaskSchedulers(): Completable =
        this
                .subscribeOn(CenturionSchedulerProvider.io)
                .observeOn(AndroidSchedulers.mainThread())

/**
 * Helper method for forcing Long running task (like reading data from gatt) to be executed on [CenturionSchedulerProvider.io] thread
 * and receiving on [AndroidSchedulers.mainThread].
 * @see [CenturionSchedulerProvider.io]
 */
fun <T> Single<T>.applyBackgroundTaskSchedulers(): Single<T> =
        this
                .subscribeOn(CenturionSchedulerProvider.io)
                .observeOn(AndroidSchedulers.mainThread())

/**
 * Helper method for forcing Long running task (like reading data from gatt) to be executed on [CenturionSchedulerProvider.io] thread
 * and receiving on [AndroidSchedulers.mainThread].
 * @see [CenturionSchedulerProvider.io]
 */
fun <T> Maybe<T>.applyBackgroundTaskSchedulers(): Maybe<T> =
        this
                .subscribeOn(CenturionSchedulerProvider.io)
                .observeOn(AndroidSchedulers.mainThread())

/**
 * Helper method for forcing Long running task (like searching for device) to be executed on [CenturionSchedulerProvider.connection] thread
 * and receiving on [CenturionSchedulerProvider.connection].
 * @see [CenturionSchedulerProvider.connection]
 */
fun <T> Observable<T>.applyConnectivityTaskSchedulers(): Observable<T> =
        this
                .subscribeOn(CenturionSchedulerProvider.connection)
                .observeOn(CenturionSchedulerProvider.connection)


/**
 * Helper method for forcing Long running task (like sending data to ui) to be executed on [CenturionSchedulerProvider.looper] thread
 * and receiving on [CenturionSchedulerProvider.looper].
 * @see [CenturionSchedulerProvider.looper]
 */
fun <T> Observable<T>.applyLooperSchedulers(): Observable<T> =
        this
                .subscribeOn(CenturionSchedulerProvider.looper)
                .observeOn(CenturionSchedulerProvider.looper)

/**
 * Helper method for forcing Long running task (like searching for device) to be executed on [CenturionSchedulerProvider.connection] thread
 * and receiving on [CenturionSchedulerProvider.connection].
 * @see [CenturionSchedulerProvider.connection]
 */
fun Completable.applyConnectivityTaskSchedulers(): Completable =
        this
                .subscribeOn(CenturionSchedulerProvider.connection)
                .observeOn(CenturionSchedulerProvider.connection)

/**
 * Helper method for forcing Long running task (like searching for device) to be executed on [CenturionSchedulerProvider.connection] thread
 * and receiving on [CenturionSchedulerProvider.connection].
 * @see [CenturionSchedulerProvider.connection]
 */
fun <T> Single<T>.applyConnectivityTaskSchedulers(): Single<T> =
        this
                .subscribeOn(CenturionSchedulerProvider.connection)
                .observeOn(CenturionSchedulerProvider.connection)


/**
 * Helper method for forcing Long running task (like sending data to ui) to be executed on [CenturionSchedulerProvider.looper] thread
 * and receiving on [CenturionSchedulerProvider.looper]
 */
fun Completable.applyLooperSchedulers(): Completable =
        this
                .subscribeOn(CenturionSchedulerProvider.looper)
                .observeOn(CenturionSchedulerProvider.looper)

/**
 * Helper method for forcing Long running task (like sending data to ui) to be executed on [CenturionSchedulerProvider.looper] thread
 * and receiving on [CenturionSchedulerProvider.looper]
 */
fun <T> Single<T>.applyLooperSchedulers(): Single<T> =
        this
                .subscribeOn(CenturionSchedulerProvider.looper)
                .observeOn(CenturionSchedulerProvider.looper)
