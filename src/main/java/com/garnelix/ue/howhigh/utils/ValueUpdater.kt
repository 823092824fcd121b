/*
 * Runs at most one operation at a time. setValue stores the newest value and starts the operation
 * only when none is in flight. After each success it reruns with whatever value arrived meanwhile.
 */
package com.garnelix.ue.howhigh.utils

import com.garnelix.ue.centurion.applyBackgroundTaskSchedulers
import io.reactivex.Completable

class ValueUpdater<T>(private var operationProvider: (value: T) -> Completable) {
    private var updating = false
    private var latestValue: T? = null

    var onSuccess: (value: T) -> Unit = {}
    var onError: (error: Throwable) -> Unit = {}

    fun setValue(value: T) {
        synchronized(this) {
            latestValue = value
            checkWorker()
        }
    }

    private fun checkWorker() {
        synchronized(this) {
            if (!updating) {
                updateValue(latestValue!!)
            }
        }
    }

    private fun updateValue(value: T) {
        updating = true
        operationProvider(value)
                .applyBackgroundTaskSchedulers()
                .subscribe({
                    onSuccess(value)
                    synchronized(this) {
                        // Intermediate values are skipped: if B and then C are set while A runs,
                        // then on A's success latestValue is C, so C runs next and B never does.
                        if (value != latestValue) {
                            updateValue(latestValue!!)
                        } else {
                            updating = false
                        }
                    }
                }, {
                    onError(it)
                    synchronized(this) {
                        // After an error, a value that arrived meanwhile is not retried until
                        // setValue is called again.
                        updating = false
                    }
                })
    }
}
