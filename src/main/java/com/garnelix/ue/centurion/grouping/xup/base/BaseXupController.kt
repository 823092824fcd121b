/*
 * Tracks the receivers grouped around one broadcaster device and that broadcaster's mode, and
 * publishes changes through two relays. Receiver info enters through processReceiversInfo, which
 * adds or updates XupMember entries in a concurrent map keyed by address. A timer started at
 * construction removes members not seen for a while and reports them as out of range. Mode changes
 * come from device notifications, mode reads and queued mode commands, and each one updates
 * groupingBroadcasterState. One ReentrantLock serialises member scans, state writes and event
 * emission. Subclasses supply starting, stopping, member creation and per-member data updates.
 */
package com.garnelix.ue.centurion.grouping.xup.base

import android.os.SystemClock
import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.cpp.notificate.notification.BroadcastModeChangeEvent
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.grouping.GroupingMember
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcastAudioMode
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcasterState
import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState
import com.garnelix.ue.centurion.grouping.events.GroupingBroadcasterStatusEvent
import com.garnelix.ue.centurion.grouping.events.GroupingReceiverStatusEvent
import com.garnelix.ue.centurion.grouping.inerfaces.IGroupingController
import com.garnelix.ue.centurion.grouping.utils.retryWhenBusy
import com.garnelix.ue.centurion.grouping.utils.toGroupingBroadcasterState
import com.garnelix.ue.centurion.grouping.xup.XupMember
import com.garnelix.ue.centurion.grouping.xup.broadcaster.XupBroadcastModeCommand
import com.garnelix.ue.centurion.grouping.xup.broadcaster.XupQueueCommandResolver
import com.garnelix.ue.centurion.utils.CenturionSchedulerProvider
import com.garnelix.ue.centurion.xup.BroadcastConfiguration
import com.garnelix.ue.centurion.xup.BroadcastReceiverInfo
import com.garnelix.ue.centurion.xup.BroadcastState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The broadcaster device provides mode reads and notifications. It is protected so that subclasses
 * can send their own commands to it.
 */
abstract class BaseXupController(protected val broadcaster: Device) : IGroupingController {

    /**
     * Relays never terminate or error, so a failed command does not end event delivery. Nothing is
     * replayed, so a late subscriber sees only later events.
     */
    private val broadcasterSubject: PublishRelay<GroupingBroadcasterStatusEvent> = PublishRelay.create()
    private val receiversSubject: PublishRelay<GroupingReceiverStatusEvent> = PublishRelay.create()
    val address: String = broadcaster.address
    /**
     * The same address string keys members, sessionMembers and timeout removal. Adding a member
     * under another form of its address would create a duplicate entry.
     */
    private val membersMap = ConcurrentHashMap<String, XupMember>()
    /**
     * Exposed as a plain Observable so that outside code can't push events into the relay.
     */
    override val observeBroadcaster: Observable<GroupingBroadcasterStatusEvent>
        get() = broadcasterSubject
    override val observeReceivers: Observable<GroupingReceiverStatusEvent>
        get() = receiversSubject
    /**
     * A live view of the map values, not a snapshot, so it reflects later additions and removals.
     */
    override val sessionMembers: Collection<GroupingMember>
        get() = membersMap.values

    val members: Map<String, XupMember>
        get() = membersMap
    /**
     * Reentrant because the state setter takes this lock while processReceiversInfo or the timeout
     * sweep may already hold it.
     */
    private val protectionLock = ReentrantLock()

    abstract val requestTimeout: Long
    abstract val broadcastingState: BroadcastState
    /**
     * Replaced on each subscribe, because a disposed CompositeDisposable disposes anything later
     * added to it.
     */
    private var deviceCycleSubscriptions = CompositeDisposable()

    /**
     * Volatile so that reads without the lock see the latest value. Writes take the lock and log
     * only real changes.
     */
    @Volatile
    var groupingBroadcasterState: GroupingBroadcasterState = GroupingBroadcasterState.STOPPED
        set(value) {
            protectionLock.withLock {
                if (value != field) {
                    Timber.d("Change broadcaster state to $value")
                    field = value
                }
            }
        }

    override val broadcasterState: GroupingBroadcasterState
        get() {
            Timber.d("Current state is contains ${groupingBroadcasterState.name}")
            return groupingBroadcasterState
        }

    /**
     * setBroadcastMode sends mode commands through this resolver, and release closes it.
     */
    private val broadcasterCommandResolver = XupQueueCommandResolver()

    /**
     * Subscriptions start in the constructor, so the timeout timer runs until close disposes it.
     */
    init {
        Timber.d("Created controller for $address")
        subscribeToDeviceEvents()
    }

    abstract fun autoStartXUP(): Completable

    abstract fun autoStopXUP(): Completable

    abstract fun createMember(info: BroadcastReceiverInfo, requestTimeout: Long): XupMember

    abstract fun updateMemberData(receiverAddress: String, receiverInfo: BroadcastReceiverInfo)

    /**
     * Reads the mode once, sets the state, and emits a broadcaster event with the current members.
     * Errors are logged and then passed on.
     */
    override fun syncSession(): Completable {
        Timber.d("Sync xup session for $address")
        return initBroadcasterState().doOnError { Timber.e(it, "Can't get broadcaster state") }
    }

    override fun activateBroadcasting(): Completable {
        Timber.d("Activate Broadcasting")
        // The mode read starts only after autoStartXUP completes, so the emitted state reflects
        // the device after starting.
        return autoStartXUP().andThen(initBroadcasterState())
    }

    override fun suspendBroadcasting(): Completable {
        Timber.d("Suspend Broadcasting")
        return autoStopXUP()
    }

    /**
     * Clears members without emitting OUT_OF_RANGE for them and leaves device subscriptions
     * running. Only close also stops those subscriptions.
     */
    override fun release() {
        Timber.d("Release")
        membersMap.clear()
        broadcasterCommandResolver.close()
    }

    override fun close() {
        Timber.d("On device $address disconnected event")
        // Disposing first stops the timeout sweep before the map is cleared.
        unsubscribeFromDeviceEvents()
        release()
    }

    private fun initBroadcasterState(): Completable {
        Timber.d("Init broadcaster state")
        return broadcaster.getBroadcastMode().doOnSuccess { config ->
            groupingBroadcasterState = toGroupingBroadcasterState(config.broadcastState)
            broadcasterSubject.accept(GroupingBroadcasterStatusEvent(groupingBroadcasterState, members))
        }.ignoreElement()
    }

    private fun subscribeToDeviceEvents() {
        Timber.d("Subscribe to device events")
        // Disposing the previous set keeps a repeated call from running two timers at once.
        deviceCycleSubscriptions.dispose()
        val disposables = CompositeDisposable()
        deviceCycleSubscriptions = disposables
        // Ticks every 2000 ms on the computation scheduler. For example, a member last seen at
        // 10_000 ms elapsed time is removed at the first tick after 40_000 ms, which is at most
        // about two seconds late.
        val checkTimeout = Observable.interval(TIMEOUT_CHECK_INTERVAL, TimeUnit.MILLISECONDS, CenturionSchedulerProvider.computation)
                .subscribe {
                    protectionLock.withLock {
                        val currentTime = SystemClock.elapsedRealtime()
                        // The size is captured before removal to decide whether a broadcaster
                        // event is needed.
                        val size = membersMap.size

                        //Remove disconnected devices by timeout
                        val receiversToRemove = membersMap.values.filter { receiver -> currentTime - receiver.lastTimeSeen > MEMBER_DISCONNECTION_TIMEOUT }
                        receiversToRemove.forEach { receiver ->
                            Timber.d("Member ${receiver.address} removed by timeout")
                            membersMap.remove(receiver.address)
                            receiversSubject.accept(
                                    GroupingReceiverStatusEvent(receiver.address, GroupingReceiverState.OUT_OF_RANGE)
                            )
                        }

                        //Update grouping state if any device was removed
                        if (size != membersMap.size) {
                            // One broadcaster event is sent per tick, however many members were
                            // removed.
                            broadcasterSubject.accept(GroupingBroadcasterStatusEvent(groupingBroadcasterState, members))
                        }
                    }
                }

        //Broadcast mode change listener
        val changeModeEvent = broadcaster.observeNotification.ofType(BroadcastModeChangeEvent::class.java)
                .doOnNext { event ->
                    Timber.d("Broadcast mode changed to: ${event.state}")
                    // A notification updates the state but emits no broadcaster event.
                    groupingBroadcasterState = toGroupingBroadcasterState(event.state)
                }
                .subscribe()

        disposables.addAll(checkTimeout, changeModeEvent)
    }

    /**
     * UNKNOWN entries are always dropped. DOESNT_SUPPORT_XUP entries are dropped unless
     * ignoreNotSupportedSpeakers is true. Because the vararg comes before that parameter, callers
     * must pass it by name.
     */
    protected fun processReceiversInfo(
        foundByBLE: Boolean,
        vararg infoList: BroadcastReceiverInfo,
        ignoreNotSupportedSpeakers: Boolean = false
    ) {
        protectionLock.withLock {
            infoList
                    .filterNot {
                        //Filter devices which don't support XUP
                        it.deviceStatus == BroadcastReceiverStatus.DOESNT_SUPPORT_XUP &&
                                !ignoreNotSupportedSpeakers
                    }
                    .filterNot {
                        //Filter if status is UNKNOWN
                        it.deviceStatus == BroadcastReceiverStatus.UNKNOWN
                    }
                    .forEach { receiverInfo ->
                        val address = receiverInfo.address.address
                        // For a known member, updates are skipped while isUpdateIgnored holds.
                        // Once the reported status matches the state set locally, the ignore
                        // window ends and updates apply again in the same pass.
                        if (members.containsKey(address)) {
                            //Updating data for receivers if we found this one in the list
                            val receiver = members[address]!!

                            //Waiting till broadcaster/receiver update their data
                            if (receiver.isUpdateIgnored && receiver.connectionState == GroupingReceiverState.from(receiverInfo.deviceStatus)) {
                                // Zero clears the time stamp set in addReceiverToGroup.
                                // isUpdateIgnored is checked again right after this.
                                receiver.statusIgnoreTime = 0
                                Timber.d("Receiver status successfully changed to ${receiver.connectionState}")
                            }
                            if (!receiver.isUpdateIgnored) {
                                val prevState = receiver.connectionState
                                receiver.update(receiverInfo)
                                // A receiver event is emitted only on a state change, but
                                // updateMemberData runs on every applied update.
                                if (receiver.connectionState != prevState) {
                                    Timber.d("Prev state for $address: $prevState, current state: ${receiver.connectionState}")
                                    receiversSubject.accept(
                                        GroupingReceiverStatusEvent(address, receiver.connectionState)
                                    )
                                }
                                updateMemberData(address, receiverInfo)
                            }
                        } else {
                            //Adding receiver to the list if we see it first time
                            if (foundByBLE) {
                                Timber.d("Found new receiver $address from BLE advertisement data")
                            } else {
                                Timber.d("Found new receiver $address from broadcaster's event")
                            }
                            // New members are created from their first info, and then
                            // updateMemberData runs, so both branches end with the subclass data
                            // applied.
                            membersMap[address] = createMember(receiverInfo, requestTimeout)
                            updateMemberData(address, receiverInfo)
                        }

                        //Set last update time to make sure this receiver remains visible
                        membersMap[address]?.lastTimeSeen = SystemClock.elapsedRealtime()

                        //Mark receivers seen in BLE advertisement data
                        if (foundByBLE) {
                            // The flag is only ever set to true here and never cleared.
                            membersMap[address]?.isFoundByBLE = true
                        }
                    }

            // Emitted once per call, even when nothing changed or every entry was filtered out.
            broadcasterSubject.accept(GroupingBroadcasterStatusEvent(groupingBroadcasterState, members))
        }
    }

    /**
     * Deferred, so nothing runs until subscription, and each subscription repeats all the steps.
     */
    fun addReceiverToGroup(
        receiverAddress: String,
        mode: GroupingBroadcastAudioMode,
        broadcastConfiguration: BroadcastConfiguration,
        autoBroadcastMode: Boolean = true
    ): Completable = Completable.defer {
        // In auto mode, only the audio setting of broadcastConfiguration is used, and the state
        // comes from broadcastingState. For an address not in the map, the CONNECTING mark and the
        // ignore window do nothing, and only the mode switch and addToGroup run.
        if (autoBroadcastMode) {
            //Notify that we are working with this receiver
            setReceiverStateAndNotify(receiverAddress, GroupingReceiverState.CONNECTING)
            //Ignore status updates for this receiver for a while
            membersMap[receiverAddress]?.statusIgnoreTime = SystemClock.elapsedRealtime()
            //Switch the broadcaster to the broadcasting state first
            setBroadcastMode(BroadcastConfiguration(broadcastingState, broadcastConfiguration.audioSetting))
                .andThen(Completable.defer {
                    addToGroup(receiverAddress, mode)
                })
        } else {
            // In manual mode, the call fails with IllegalStateException unless the device's
            // configuration equals the requested one exactly.
            getBroadcastMode().flatMapCompletable {
                if (it != broadcastConfiguration) {
                    Completable.error(IllegalStateException("Inappropriate broadcast mode"))
                } else {
                    addToGroup(receiverAddress, mode)
                }
            }
        }
    }

    /**
     * Deferred so that removeFromGroup is called only on subscription.
     */
    fun removeReceiverFromGroup(receiverAddress: String): Completable = Completable.defer {
        removeFromGroup(receiverAddress)
    }

    /**
     * On success, including the fallback path, the state follows the requested broadcast state.
     */
    fun setBroadcastMode(broadcastConfiguration: BroadcastConfiguration): Completable = Completable.defer {
        broadcasterCommandResolver.executeCommand(XupBroadcastModeCommand(broadcaster, broadcastConfiguration))
            .onErrorResumeNext { error ->
                Completable.defer {
                    // If the command fails, the device's actual mode is read back; the call
                    // succeeds when the device already reports the requested broadcast state
                    // and, unless broadcasting is disabled, the requested audio setting anyway.
                    getBroadcastMode().retryWhenBusy().flatMapCompletable { currentConfig ->
                        Timber.d(
                                        "Broadcast mode set error: $error, current mode: ${currentConfig.broadcastState}, " +
                                        "need to be: ${broadcastConfiguration.broadcastState}"
                                    )
                        // Example: if DISABLE is requested and the device reports DISABLE with a
                        // different audio setting, the call succeeds. If another state is
                        // requested and the audio setting differs, the call fails.
                        return@flatMapCompletable if (currentConfig.broadcastState == broadcastConfiguration.broadcastState
                            && (currentConfig.audioSetting == broadcastConfiguration.audioSetting
                                || broadcastConfiguration.broadcastState == BroadcastState.DISABLE)) {
                            groupingBroadcasterState = toGroupingBroadcasterState(broadcastConfiguration.broadcastState)
                            Completable.complete()
                        } else {
                            Completable.error(Throwable("Failed to update broadcast mode"))
                        }

                    }
                }
            }.doOnComplete {
                Timber.d("Broadcast mode updated to ${broadcastConfiguration.broadcastState}")
                groupingBroadcasterState = toGroupingBroadcasterState(broadcastConfiguration.broadcastState)
            }
    }

    /**
     * Every read also refreshes groupingBroadcasterState but emits no broadcaster event.
     */
    fun getBroadcastMode(): Single<BroadcastConfiguration> =
            broadcaster.getBroadcastMode().doOnSuccess { config ->
                groupingBroadcasterState = toGroupingBroadcasterState(config.broadcastState)
            }

    /**
     * For an address not in the map, nothing changes and no event is emitted.
     */
    fun setReceiverStateAndNotify(address: String, state: GroupingReceiverState) {
        protectionLock.withLock {
            membersMap[address]?.let {
                it.connectionState = state
                Timber.d("Receiver $address changed state to ${state.name}")
                receiversSubject.accept(GroupingReceiverStatusEvent(address, state))
            }
        }
    }

    private fun unsubscribeFromDeviceEvents() {
        deviceCycleSubscriptions.dispose()
    }

    /**
     * True when at least one member is CONNECTED or CONNECTING, and false when there are no
     * members.
     */
    protected fun isPartyUpRunning(): Boolean {
        return if (membersMap.values.isEmpty()) {
            false
        } else {
            membersMap.values.any { (it.connectionState == GroupingReceiverState.CONNECTED) || (it.connectionState == GroupingReceiverState.CONNECTING) }
        }
    }

    companion object {
        /**
         * Milliseconds of elapsedRealtime without a sighting before a member is removed.
         */
        private const val MEMBER_DISCONNECTION_TIMEOUT = 30_000L
        /**
         * Period of the timeout sweep, in milliseconds.
         */
        private const val TIMEOUT_CHECK_INTERVAL = 2000L
    }
}
