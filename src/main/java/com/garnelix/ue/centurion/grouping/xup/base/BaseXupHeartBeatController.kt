package com.garnelix.ue.centurion.grouping.xup.base

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.utils.observeOnBackgroundScheduler
import com.garnelix.ue.centurion.xup.BroadcastConfiguration
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Base controller for broadcaster devices that require a periodic heartbeat
 * (broadcast mode refresh) while broadcasting is active.
 *
 * **Lifecycle**
 * - [activateBroadcasting]: activates broadcasting, then starts the heartbeat timer.
 * - [suspendBroadcasting]: suspends broadcasting, then cancels the heartbeat timer.
 *
 * **Heartbeat**
 * Every [HEARTBEAT_TIMER] seconds the broadcaster's current broadcast mode is read
 * and written back through [setBroadcastMode].
 *
 * @param broadcaster The [Device] acting as the broadcaster.
 */
abstract class BaseXupHeartBeatController(broadcaster: Device) : BaseXupController(broadcaster) {

    companion object {
        /**
         * Period in seconds for Observable.interval, so the first heartbeat fires 2 s after
         * activation and then every 2 s.
         */
        private const val HEARTBEAT_TIMER = 2L
    }

    private var hearthBeatDisposable: Disposable? = null

    override fun activateBroadcasting(): Completable =
        super.activateBroadcasting().andThen(
            Completable.fromCallable {
                // Runs only after the parent activation completes; if activation fails the timer
                // is never started.
                startXUPHeartBeatTimer()    // start the broadcasting group heart beat timer
            })

    override fun suspendBroadcasting(): Completable =
        super.suspendBroadcasting().andThen(
            Completable.fromCallable {
                // Runs only after the parent suspension completes, so a failed suspend leaves the
                // heartbeat running.
                stopXUPHeartBeatTimer() // stop the broadcasting group heart beat timer
            })

    /** Schedules a periodic heartbeat that re-applies the current broadcast mode. */
    private fun startXUPHeartBeatTimer() {
        // Disposes any earlier timer before replacing it, so only one timer runs at a time.
        hearthBeatDisposable?.dispose()
        hearthBeatDisposable = Observable.interval(
            HEARTBEAT_TIMER,
            TimeUnit.SECONDS
        ).observeOnBackgroundScheduler().subscribe {
            // Each tick starts its own read-then-write chain; ticks do not wait for the previous
            // chain, and errors are swallowed so the timer keeps running.
            broadcaster.getBroadcastMode().flatMapCompletable { (broadcastState, audioSetting) ->
                setBroadcastMode(
                    broadcastConfiguration = BroadcastConfiguration(
                        broadcastState = broadcastState,
                        audioSetting = audioSetting
                    )
                )
            }.observeOnBackgroundScheduler().subscribe({},{
                // heartbeat errors are ignored
            })
        }
    }

    private fun stopXUPHeartBeatTimer() {
        // Dispose is idempotent and the field is kept, so calling stop again or before start is
        // harmless.
        hearthBeatDisposable?.dispose()
    }

}
