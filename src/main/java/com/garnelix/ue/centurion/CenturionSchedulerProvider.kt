/*
 * Creates the shared RxJava schedulers, including one dedicated connection thread and one looper
 * thread.
 */
package com.garnelix.ue.centurion

import android.os.HandlerThread
import com.google.common.util.concurrent.ThreadFactoryBuilder
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

object CenturionSchedulerProvider {
    val io: Scheduler = Schedulers.io()
    val computation: Scheduler = Schedulers.computation()
    /**
     * A single-thread executor runs connection work one task at a time.
     */
    val connection: Scheduler = Schedulers.from(Executors.newSingleThreadScheduledExecutor(ThreadFactoryBuilder().setNameFormat("connection-%d").build()))
    /**
     * start() must come first because the thread's looper exists only once the thread runs.
     */
    val looper: Scheduler = HandlerThread("rx_looper").run { start(); AndroidSchedulers.from(looper)}
}
