/*
 * Keeps a broadcaster device's grouping members in step with its receiver notifications, and
 * changes the broadcaster's mode when auto grouping starts or stops. Construction subscribes to
 * four notification streams, each handled on a background scheduler. Add and remove events take a
 * lock before updating member status and notifying the new receiver state. autoStartXUP renews
 * those subscriptions before it reads and rewrites the broadcast mode, and release disposes of
 * them after the parent's release.
 */
package com.garnelix.ue.centurion.grouping.xup.base

import android.os.SystemClock

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState
import com.garnelix.ue.centurion.grouping.utils.isDisconnecting
import com.garnelix.ue.centurion.grouping.xup.XupReceiverStatus
import com.garnelix.ue.centurion.utils.observeOnBackgroundScheduler
import com.garnelix.ue.centurion.xup.BroadcastConfiguration
import com.garnelix.ue.centurion.xup.BroadcastState
import com.garnelix.ue.centurion.xup.ExecutionStatus
import com.garnelix.ue.centurion.xup.events.BroadcastStatusEvent
import com.garnelix.ue.centurion.xup.events.ReceiverAddedEvent
import com.garnelix.ue.centurion.xup.events.ReceiverFixedAttributesNotificationEvent
import com.garnelix.ue.centurion.xup.events.ReceiverRemovedEvent

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import timber.log.Timber

abstract class BaseXupBroadcasterController(broadcaster: Device) : BaseXupHeartBeatController(broadcaster) {

    override val broadcastingState = BroadcastState.ENABLE_SCANNING_AND_BROADCASTING

    /**
     * Declared as var because each resubscription swaps in a fresh container; a disposed
     * CompositeDisposable immediately disposes anything added to it later.
     */
    private var broadcasterEventsSubscriptions = CompositeDisposable()
    /**
     * Serializes the add and remove handlers, so the status writes and notification from one event
     * never interleave with another's.
     */
    private val protectionLock = ReentrantLock()

    init {
        subscribeToBroadcasterEvents()
    }

    private fun subscribeToBroadcasterEvents() {
        // Disposing the old set first means a repeated call, as from autoStartXUP, replaces the
        // subscriptions rather than doubling them, which would deliver each event twice.
        broadcasterEventsSubscriptions.dispose()
        broadcasterEventsSubscriptions = CompositeDisposable().apply {
            addAll(
                broadcaster.observeNotification.ofType(BroadcastStatusEvent::class.java).observeOnBackgroundScheduler().subscribe {
                    // A status event hands its whole receiver list to processReceiversInfo at
                    // once, always with the flag set to false.
                    processReceiversInfo(false, *it.receiversList.toTypedArray())
                },
                broadcaster.observeNotification.ofType(ReceiverAddedEvent::class.java).observeOnBackgroundScheduler().subscribe(::processAddReceiverEvent),
                broadcaster.observeNotification.ofType(ReceiverRemovedEvent::class.java).observeOnBackgroundScheduler().subscribe(::processRemoveReceiverEvent),
                broadcaster.observeNotification.ofType(ReceiverFixedAttributesNotificationEvent::class.java).observeOnBackgroundScheduler().subscribe(
                    ::processFixedAttributeEvent
                )
            )
        }
    }

    private fun processAddReceiverEvent(event: ReceiverAddedEvent) {
        Timber.d("Receiver added $event")
        protectionLock.withLock {
            // Any execution status other than these three falls through with no change. For a
            // DELIVERED event, an address with no member entry is always marked CONNECTED. A
            // member that is disconnecting only gets its statusIgnoreTime stamped to the current
            // elapsed time, and no state is notified.
            when {
                event.executionStatus == ExecutionStatus.DOUBLE_PRESS_REQUIRED -> {
                    members[event.address.address]?.status = XupReceiverStatus.SECURED
                    // Zeroing statusIgnoreTime here clears any timestamp left by an earlier
                    // undelivered command for this receiver.
                    members[event.address.address]?.statusIgnoreTime = 0L
                    setReceiverStateAndNotify(event.address.address, GroupingReceiverState.DOUBLE_PRESS_REQUIRED)
                }
                event.executionStatus == ExecutionStatus.POWER_ON_REQUIRED -> {
                    members[event.address.address]?.status = XupReceiverStatus.POWER_OFF
                    members[event.address.address]?.statusIgnoreTime = 0L
                    setReceiverStateAndNotify(event.address.address, GroupingReceiverState.POWER_ON_REQUIRED)
                }
                event.executionStatus == ExecutionStatus.DELIVERED -> {
                    members[event.address.address]?.let { member ->
                        if (member.connectionState.isDisconnecting()) {
                            members[event.address.address]?.statusIgnoreTime = SystemClock.elapsedRealtime()
                        } else {
                            setReceiverStateAndNotify(event.address.address, GroupingReceiverState.CONNECTED)
                        }
                        // Makes the if a statement and gives let a non-null result, so the elvis
                        // branch runs only when the address has no member.
                        Unit
                    } ?: setReceiverStateAndNotify(event.address.address, GroupingReceiverState.CONNECTED)
                }
            }
        }
    }

    private fun processRemoveReceiverEvent(event: ReceiverRemovedEvent) {
        Timber.d("Receiver removed $event")
        protectionLock.withLock {
            // An undelivered removal leaves the receiver's state unchanged and only records when
            // it happened, and only if a member exists for that address.
            if (event.isCommandDelivered) {
                setReceiverStateAndNotify(event.address.address, GroupingReceiverState.DISCONNECTED)
            } else {
                members[event.address.address]?.statusIgnoreTime = SystemClock.elapsedRealtime()
            }
        }
    }

    private fun processFixedAttributeEvent(event: ReceiverFixedAttributesNotificationEvent) {
        Timber.d("Receiver fixed attributes $event")
    }

    private fun unsubscribeFromBroadcasterEvents() {
        broadcasterEventsSubscriptions.dispose()
    }

    /**
     * fromCallable defers resubscribing until the Completable is subscribed. The mode is then
     * chosen from the current state, keeping its audio setting. DISABLE becomes
     * ENABLE_SCANNING_ONLY, and every other state becomes ENABLE_SCANNING_AND_BROADCASTING.
     */
    override fun autoStartXUP() = Completable
        .fromCallable {
            subscribeToBroadcasterEvents()
        }.andThen(Completable.defer {
            broadcaster.getBroadcastMode().flatMapCompletable {
                if (it.broadcastState == BroadcastState.DISABLE) {
                    setBroadcastMode(
                        BroadcastConfiguration(
                            BroadcastState.ENABLE_SCANNING_ONLY,
                            it.audioSetting
                        )
                    )
                } else {
                    setBroadcastMode(
                        BroadcastConfiguration(
                            BroadcastState.ENABLE_SCANNING_AND_BROADCASTING,
                            it.audioSetting
                        )
                    )
                }
            }
        })

    /**
     * Only a broadcaster in ENABLE_SCANNING_ONLY is switched to DISABLE, keeping its audio
     * setting. Any other mode, such as full broadcasting, completes without a change.
     */
    override fun autoStopXUP() =
        broadcaster.getBroadcastMode().flatMapCompletable {
            if (it.broadcastState == BroadcastState.ENABLE_SCANNING_ONLY) {
                setBroadcastMode(
                    BroadcastConfiguration(
                        BroadcastState.DISABLE,
                        it.audioSetting
                    )
                )
            } else {
                Completable.complete()
            }
        }

    /**
     * The parent is released first, and the broadcaster subscriptions are disposed after it.
     */
    override fun release() {
        super.release()
        unsubscribeFromBroadcasterEvents()
    }
}
