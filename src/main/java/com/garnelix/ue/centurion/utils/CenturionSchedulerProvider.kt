package com.garnelix.ue.centurion.utils

import android.os.HandlerThread

import com.google.common.util.concurrent.ThreadFactoryBuilder

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executors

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
