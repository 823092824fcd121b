package com.garnelix.ue.boom.core.onetouch.amazon

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers

import timber.log.Timber

/**
 * Routes Amazon device conflicts to the user while the app is started, and in the background
 * terminates them only when forcedByUser is set. Registers itself as a lifecycle observer on
 * construction, so release() must be called to unregister it.
 */
class AmazonDeviceConflictResolver(
    private val lifecycleOwner: LifecycleOwner,
    private val amazonService: AmazonService
) : IAmazonDeviceConflictResolver, LifecycleObserver {
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Starts from the owner's state, as this initializer runs after addObserver above has already
     * delivered ON_START to an owner that is started; before the first ON_START it is false, so a
     * conflict takes the background path.
     */
    private var isInForeground = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    private var onConflictTerminatedListener: ((deviceId: String) -> Unit)? = null

    override fun setOnConflictResolvedListener(listener: (deviceId: String) -> Unit) {
        onConflictTerminatedListener = listener
    }

    /**
     * Failures are only logged, so the listener fires only after the terminate call succeeds, and
     * it receives the collector URI as the device id.
     */
    fun onConflictTerminateConfirmed(playbackEventCollectorUri: String) {
        amazonService.api
            .terminateConflict(playbackEventCollectorUri)
            .applyBackgroundTaskSchedulers()
            .subscribe(
                { onConflictTerminatedListener?.invoke(playbackEventCollectorUri) },
                { Timber.e("Failed to resolve Amazon device conflict ${it.message}") }
            )
    }

    override fun onDeviceConflict(
        report: GeneralErrorReport,
        playbackEventCollector: String,
        forcedByUser: Boolean
    ) {
        // In the background a conflict not forced by the user is dropped without any action.
        if (isInForeground) {
            amazonService.onDeviceConflict(report, playbackEventCollector, forcedByUser)
        } else if (forcedByUser) {
            // in background, terminate the conflict without asking the user
            onConflictTerminateConfirmed(playbackEventCollector)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        isInForeground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        isInForeground = false
    }

    override fun release() {
        lifecycleOwner.lifecycle.removeObserver(this)
    }
}
