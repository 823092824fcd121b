/*
 * Runs an asynchronous operation for values set from any thread, with at most one run in flight at
 * a time. When a run finishes, by success or error, the matching callback fires. If a newer value
 * arrived during the run, the operation runs again with it; otherwise the updater goes idle.
 * latestValue and updating are guarded by this instance's monitor.
 */
package com.garnelix.ue.boom.core.utils

import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import io.reactivex.Completable

/**
 * Class, which can be used to drop all calls except the latest
 */
internal class ValueUpdater<T>(private val operationProvider: (T) -> Completable) {
    //===================================================================
    // Fields
    //===================================================================

    private var latestValue: T? = null
    /**
     * This is true from the start of updateValue until a completion finds no newer value.
     */
    private var updating = false

    //===================================================================
    // Public methods
    //===================================================================

    var onSuccess: (T) -> kotlin.Unit = {}
    var onError: (Throwable) -> kotlin.Unit = {}

    fun setValue(value: T) {
        synchronized(this) {
            latestValue = value
            checkWorker()
        }
    }

    //===================================================================
    // Private methods
    //===================================================================

    private fun checkWorker() {
        synchronized(this) {
            if (!updating) {
                // The operation starts here only when idle. A running operation picks up
                // latestValue itself when it completes.
                updateValue(latestValue!!)
            }
        }
    }

    private fun updateValue(value: T) {
        updating = true
        val completable = operationProvider(value)
        completable.applyBackgroundTaskSchedulers()
            .subscribe(
                {
                    // Callbacks run outside the lock, on whatever thread the applied schedulers
                    // deliver to.
                    onSuccess(value)
                    synchronized(this) {
                        // For example, setValue(1) starts a run, then setValue(2) and setValue(3)
                        // arrive during it. On completion 1 != 3, so the operation runs with 3 and
                        // 2 is never sent. The check uses equals, so re-setting an equal value
                        // during a run triggers no rerun.
                        if (value != latestValue) {
                            updateValue(latestValue!!)
                        } else {
                            updating = false
                        }
                    }
                },
                {
                    onError(it)
                    synchronized(this) {
                        // Errors do not stop the chain; a newer value is still sent.
                        if (value != latestValue) {
                            updateValue(latestValue!!)
                        } else {
                            updating = false
                        }
                    }
                }
            )
    }
}
