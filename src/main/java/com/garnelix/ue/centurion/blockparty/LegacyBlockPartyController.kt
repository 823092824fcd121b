/*
 * Keeps a local model of one legacy serial-port device's multi-speaker party session and
 * republishes changes through relay streams. init reads the phone's Bluetooth address as the host,
 * then subscribes to device notifications. start, sync and stop send device commands and then
 * rebuild or reset the session info. Notification bitmask events trigger refreshes of membership,
 * the streaming member and track metadata; each is fetched asynchronously on background schedulers
 * and applied under protectionLock. The session info is replaced wholesale on resets but mutated
 * in place by the member handlers, and a device disconnect ends all notification handling through
 * close.
 */
package com.garnelix.ue.centurion.blockparty

import com.garnelix.ue.centurion.blockparty.BlockPartyStatus.Companion.toStatus
import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.avrcp.PlaybackMetadataType
import com.garnelix.ue.centurion.blockparty.events.MemberConnectionEvent
import com.garnelix.ue.centurion.blockparty.events.MetadataUpdatedEvent
import com.garnelix.ue.centurion.blockparty.events.StreamingMemberUpdatedEvent
import com.garnelix.ue.centurion.blockparty.events.TrackPositionUpdatedEvent
import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.FeatureProviderFactory
import com.garnelix.ue.centurion.legacy.events.notifications.BlockPartyStateEvent
import com.garnelix.ue.centurion.legacy.events.notifications.TrackLengthInfoEvent
import com.garnelix.ue.centurion.legacy.spp.LegacySPPDevice
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.toObservable
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import timber.log.Timber

internal class LegacyBlockPartyController(
    private val device: LegacySPPDevice
) : IBlockPartyController {

    /**
     * The masks are compared by equality in subscribeToDeviceEvents, so a notification whose mask
     * has several bits set, such as 0x03, matches none of the branches and is ignored.
     */
    companion object {
        private const val CONNECTION_STATE_CHANGED_MASK = 0x01
        private const val PLAY_STATE_CHANGED_MASK = 0x02
        private const val TRACK_INFO_CHANGED_MASK = 0x04
    }

    /**
     * Each relay never errors or completes and does not replay, so a subscriber only sees values
     * accepted after it subscribes.
     */
    private val stateSubject = PublishRelay.create<BlockPartyState>()

    override val observeState: Observable<BlockPartyState>
        get() = stateSubject

    private val metadataSubject = PublishRelay.create<MetadataUpdatedEvent>()

    override val observeMetadata: Observable<MetadataUpdatedEvent>
        get() = metadataSubject

    private val memberStreamingSubject = PublishRelay.create<StreamingMemberUpdatedEvent>()

    override val observeMemberStreaming: Observable<StreamingMemberUpdatedEvent>
        get() = memberStreamingSubject

    private val memberConnectionSubject = PublishRelay.create<MemberConnectionEvent>()

    override val observeMemberConnection: Observable<MemberConnectionEvent>
        get() = memberConnectionSubject

    private val trackPositionSubject = PublishRelay.create<TrackPositionUpdatedEvent>()

    override val observeTrackPosition: Observable<TrackPositionUpdatedEvent>
        get() = trackPositionSubject

    /**
     * Guards _info and its member list, and is exposed so callers can hold it while reading info.
     * It is reentrant because addMember and removeMember take it again while
     * handleBlockPartyConnectionChanged already holds it.
     */
    override val protectionLock = ReentrantLock()

    /**
     * Swapped for a fresh instance on OFF, sync errors, stop and unsupported checks.
     * updateBlockPartyInfo swaps in a rebuilt one, while the member handlers edit the current
     * instance in place.
     */
    private var _info = BlockPartySessionInfo()

    override val info: BlockPartySessionInfo
        get() = _info

    /**
     * Holds a default MAC until init succeeds. Handlers use it to keep the host in the member
     * list, and stop uses it to avoid kicking the host.
     */
    private var hostAddress = MAC()

    private var deviceCycleSubscriptions = CompositeDisposable()

    /**
     * The host address is stored before subscriptions start, because the event handlers compare
     * against it. If the address fetch fails, the Completable errors and no device subscriptions
     * are made.
     */
    override fun init(): Completable {
        return device
                .getPhoneBluetoothAddress()
                .doOnSuccess {
                    hostAddress = it
                }
                .ignoreElement()
                .doOnComplete {
                    subscribeToDeviceEvents()
                }
    }

    /**
     * Only isSupported is returned, but the status is also recorded. For example, false with true
     * after an OTA update sets NEED_UPDATE, false with false sets UNSUPPORTED, and a true
     * isSupported leaves _info untouched.
     */
    override fun checkFeatureSupport(): Single<Boolean> {
        return device.getDeviceType()
                .flatMap {
                    FeatureProviderFactory()
                            .getFeatureProvider(it)
                            .run {
                                Singles.zip(
                                        isFeatureSupported(device, Feature.BLOCK_PARTY),
                                        isFeatureSupportedAfterOTAUpdate(device, Feature.BLOCK_PARTY)
                                )
                            }
                }.map { (isSupported, isSupportedAfterUpdate) ->
                    if (!isSupported && isSupportedAfterUpdate) {
                        _info = BlockPartySessionInfo().apply {
                            status = BlockPartyStatus.NEED_UPDATE
                        }
                    } else if (!isSupported) {
                        _info = BlockPartySessionInfo().apply {
                            status = BlockPartyStatus.UNSUPPORTED
                        }
                    }
                    isSupported
                }
    }

    /**
     * Enables the party on the device and turns on track-length notifications, then relies on sync
     * to build the local state and emit ON.
     */
    override fun start(): Completable {
        return device.setBlockPartyState(true)
            .andThen(device.enableTrackLengthNotifications())
            .andThen(sync())
    }

    /**
     * Reads the party state from the device and either rebuilds the session or resets it to OFF.
     * Any error in the chain also resets to OFF, and the error still reaches the subscriber.
     */
    override fun sync(): Completable {
        return device.
                getBlockPartyState()
                .doOnSubscribe { Timber.d("Sync state") }
                .flatMapCompletable {
                    // The members are rebuilt first so later events find their entries.
                    // updateCurrentStreamingMember subscribes on its own, so its fromCallable
                    // finishes without waiting for the address. ON is emitted last.
                    if (it == BlockPartyState.ON) {
                        updateBlockPartyInfo()
                                .andThen(Completable.fromCallable { updateCurrentStreamingMember() })
                                .andThen(device.enableTrackLengthNotifications())
                                .andThen(Completable.fromCallable {
                                    protectionLock.withLock {
                                        onStateChanged(BlockPartyState.ON)
                                    }
                                })
                    } else {
                        // The reset and the OFF report happen synchronously inside
                        // flatMapCompletable, before the returned Completable completes.
                        protectionLock.withLock {
                            _info = BlockPartySessionInfo()
                            onStateChanged(BlockPartyState.OFF)
                        }
                        Completable.complete()
                    }
                }
                .doOnError{
                    Timber.w("Failed to sync state")
                    protectionLock.withLock {
                        _info = BlockPartySessionInfo()
                        onStateChanged(BlockPartyState.OFF)
                    }
                }
    }

    /**
     * The member list is filtered under the lock when stop() is called, not when the result is
     * subscribed. Each kick swallows its own error, so one failed kick does not stop the others or
     * the device switch-off. The local state is reset only after the device confirms the
     * switch-off.
     */
    override fun stop(): Completable {
        return  protectionLock.withLock {
            val members = info.members
                    .filter {
                        it.address != hostAddress
                    }
            members.toObservable()
                    .flatMapCompletable {
                        kickMember(it.address)
                                .onErrorComplete()
                    }
        }.andThen(device.setBlockPartyState(false))
                .doOnComplete {
                    protectionLock.withLock {
                        _info = BlockPartySessionInfo()
                        onStateChanged(BlockPartyState.OFF)
                    }
                }
    }

    /**
     * The member is removed locally only after the device acknowledges the kick, so a failed kick
     * leaves the member list unchanged.
     */
    override fun kickMember(address: MAC): Completable {
        return device.kickMemberFromBlockParty(address)
                .doOnComplete {
                    removeMember(address)
                }
    }

    /**
     * Every caller holds protectionLock here. A state is emitted only on a status transition, so
     * two consecutive syncs that both read ON produce a single ON event.
     */
    private fun onStateChanged(state: BlockPartyState) {
        if (_info.status != state.toStatus()) {
            _info.status = state.toStatus()
            when (state) {
                BlockPartyState.ON -> onStarted()
                BlockPartyState.OFF -> onStopped()
                else -> { }
            }
            stateSubject.accept(state)
        }
    }

    private fun onStarted() {
        Timber.d("Party started")
    }

    private fun onStopped() {
        Timber.d("Party stopped")
        // The member list is cleared in place, so anyone still holding a reference to this info
        // sees the list empty.
        _info.members.clear()
        _info.streamingMemberAddress = null
    }

    private fun subscribeToDeviceEvents() {
        // Disposing the previous set first keeps repeated init calls from handling each
        // notification twice.
        deviceCycleSubscriptions.dispose()

        val subscription = CompositeDisposable()

        val blockPartySubscription = device
                .observeNotification
                .ofType(BlockPartyStateEvent::class.java)
                .subscribe {
                    when (it.notificationStatusChangeMask) {
                        CONNECTION_STATE_CHANGED_MASK -> handleBlockPartyConnectionChanged()
                        PLAY_STATE_CHANGED_MASK -> handlePlayStateChanged()
                        TRACK_INFO_CHANGED_MASK -> handleTrackInfoChanged()
                    }
                }

        // Negative track lengths are dropped here, so handleTrackLengthInfo only ever sees zero or
        // positive lengths.
        val trackLengthChangedSubscription = device
                .observeNotification
                .ofType(TrackLengthInfoEvent::class.java)
                .filter { it.trackLength >= 0 }
                .subscribe { handleTrackLengthInfo(it) }

        // The first DISCONNECTED transition calls close, which disposes this subscription along
        // with the other two.
        val connectionStateSubscription = device
                .connection
                .connectionStateChangeObservable
                .filter { it == ConnectionState.DISCONNECTED }
                .take(1)
                .ignoreElements()
                .subscribe(this::close)

        subscription.addAll(
            blockPartySubscription,
            trackLengthChangedSubscription,
            connectionStateSubscription
        )

        deviceCycleSubscriptions = subscription
    }

    /**
     * Builds a new member list: the host first as CONNECTED, then only guests that are CONNECTED
     * or LINK_LOSS. For example, guests A CONNECTED, B LINK_LOSS and C NOT_CONNECTED give [host,
     * A, B]. Metadata requests then start for each new member, and the Completable finishes
     * without waiting for them.
     */
    private fun updateBlockPartyInfo(): Completable {
        return device
                .getBlockPartyInfo()
                .doOnSuccess { blockPartyInfo ->
                    return@doOnSuccess protectionLock.withLock {
                        val newInfo = BlockPartySessionInfo()

                        newInfo.members.add(BlockPartyMemberInfo(hostAddress, PartyConnectionStatus.CONNECTED))
                        blockPartyInfo.guests.filter {
                            it.connectionStatus == PartyConnectionStatus.CONNECTED || it.connectionStatus == PartyConnectionStatus.LINK_LOSS
                        }.forEach {
                            newInfo.members.add(BlockPartyMemberInfo(it.address, it.connectionStatus))
                        }

                        newInfo.members.forEach { member ->
                            updateMetadataInfo(member)
                        }

                        _info = newInfo
                    }
                }
                .ignoreElement()
    }

    /**
     * Runs asynchronously. On success it writes playbackInfo into the given member object under
     * the lock, then announces the change by address. On failure it only logs.
     */
    private fun updateMetadataInfo(memberInfo: BlockPartyMemberInfo) {
        Timber.d("Updating metadata. Address: ${memberInfo.address}")
        getMemberPlaybackMetadata(memberInfo.address)
                .applyBackgroundTaskSchedulers()
                .subscribe({
                    protectionLock.withLock {
                        Timber.d("Playback data updated. Address: ${memberInfo.address}. Title: ${it.title}. Artist: ${it.artist}. Album: ${it.album}")
                        memberInfo.playbackInfo = it
                        metadataSubject.accept(MetadataUpdatedEvent(memberInfo.address))
                    }
                }, {
                    Timber.w("Failed to update metadata. Address: ${device.toString()}")
                })
    }

    /**
     * Does nothing when the address is not a current member.
     */
    private fun updateMetadataInfo(address: MAC) {
        getMember(address)?.let {
            updateMetadataInfo(it)
        }
    }

    /**
     * Runs asynchronously. An event is emitted only when the reported address differs from the
     * stored one. On failure the address is cleared and null is emitted, unless it was already
     * null.
     */
    private fun updateCurrentStreamingMember() {
        Timber.d("Updating current streaming address")
        getStreamingDeviceMAC()
                .applyBackgroundTaskSchedulers()
                .subscribe({
                    protectionLock.withLock {
                        if (it != _info.streamingMemberAddress) {
                            Timber.d("Updating current streaming address updated. Address: $it")
                            _info.streamingMemberAddress = it
                            memberStreamingSubject.accept(StreamingMemberUpdatedEvent(it))
                        } else {
                            Timber.d("Updating current streaming address not changed. Address: $it")
                        }
                    }
                }, {
                    Timber.w("Unable current streaming address")
                    protectionLock.withLock {
                        if (_info.streamingMemberAddress != null) {
                            _info.streamingMemberAddress = null
                            memberStreamingSubject.accept(StreamingMemberUpdatedEvent(null))
                        }
                    }
                })
    }

    /**
     * Runs three separate metadata queries and combines their results. If any one query fails, the
     * whole Single fails, so the member's playbackInfo keeps its previous value.
     */
    private fun getMemberPlaybackMetadata(address: MAC): Single<MemberPlaybackInfo> {
        return Singles.zip(
                device.getPlaybackMetadataSync(PlaybackMetadataType.TITLE, address),
                device.getPlaybackMetadataSync(PlaybackMetadataType.ARTIST, address),
                device.getPlaybackMetadataSync(PlaybackMetadataType.ALBUM, address)
        ) { title, artist, album ->
            MemberPlaybackInfo(title.result, artist.result, album.result)
        }
    }

    /**
     * Stops only the notification and disconnect subscriptions; the session info is left as it is.
     */
    override fun close() {
        deviceCycleSubscriptions.dispose()
    }

    /**
     * Only the currently streaming member's metadata is refreshed; when no member is streaming,
     * the notification has no effect.
     */
    private fun handleTrackInfoChanged() {
        Timber.d("TRACK INFO notification")
        _info.streamingMemberAddress?.let {
            updateMetadataInfo(it)
        }
    }

    private fun handlePlayStateChanged() {
        Timber.d("PLAY STATE notification")
        updateCurrentStreamingMember()
    }

    /**
     * Reconciles the local members with the device's guest list. Known members whose status
     * changed go through memberConnectionStateChanged. Non-host members missing from the list are
     * removed. New guests that are CONNECTED or LINK_LOSS are added. Lookup errors are ignored, so
     * the model can fall behind until the next notification.
     */
    private fun handleBlockPartyConnectionChanged() {
        Timber.d("CONNECTION STATE notification")
        device.getBlockPartyInfo()
                .applyBackgroundTaskSchedulers()
                .subscribe({ info ->
                    protectionLock.withLock {
                        _info.members.forEach { member ->
                            val updatedMember = info.guests.firstOrNull { it.address == member.address }
                            if (updatedMember != null) {
                                if (updatedMember.connectionStatus != member.connectionStatus) {
                                    memberConnectionStateChanged(member, member.connectionStatus, updatedMember.connectionStatus)
                                }
                            } else if (member.address != hostAddress) {
                                removeMember(member.address)
                            }
                        }

                        info.guests.filter {
                            it.connectionStatus == PartyConnectionStatus.CONNECTED || it.connectionStatus == PartyConnectionStatus.LINK_LOSS
                        }.filter {
                            _info.members.firstOrNull { member -> it.address == member.address } == null
                        }.forEach {
                            addMember(it.address, it.connectionStatus)
                        }
                    }
                }, {
                    // errors are ignored
                })
    }

    /**
     * NOT_CONNECTED removes the member, which emits its own event. Other statuses update the
     * member in place and emit. A recovery from LINK_LOSS to CONNECTED also refetches metadata,
     * because the data may be stale.
     */
    private fun memberConnectionStateChanged(member: BlockPartyMemberInfo, oldStatus: PartyConnectionStatus, newStatus: PartyConnectionStatus) {
        when (newStatus) {
            PartyConnectionStatus.NOT_CONNECTED -> removeMember(member)
            else -> {
                if (oldStatus == PartyConnectionStatus.LINK_LOSS && newStatus == PartyConnectionStatus.CONNECTED) {
                    updateMetadataInfo(member)
                }
                member.connectionStatus = newStatus
                memberConnectionSubject.accept(MemberConnectionEvent(member.address, newStatus))
            }
        }
    }

    /**
     * Metadata is fetched only for members that join as CONNECTED. The connection event is emitted
     * after the lock is released.
     */
    private fun addMember(address: MAC, connectionStatus: PartyConnectionStatus) {
        Timber.d("Add new member. Address: $address")
        protectionLock.withLock {
            info.members.add(BlockPartyMemberInfo(address, connectionStatus).apply {
                if (connectionStatus == PartyConnectionStatus.CONNECTED) {
                    updateMetadataInfo(this)
                }
            })

        }
        memberConnectionSubject.accept(MemberConnectionEvent(address, connectionStatus))
    }

    private fun removeMember(address: MAC) {
        getMember(address)?.let {
            removeMember(it)
        }
    }

    /**
     * The status is set to NOT_CONNECTED even when the object is not in the list. The removal
     * event fires only if the object was actually in the list, and a streaming address that
     * matches is cleared with a null event.
     */
    private fun removeMember(memberInfo: BlockPartyMemberInfo) {
        Timber.d("Remove member. Address: ${memberInfo.address}")
        memberInfo.connectionStatus = PartyConnectionStatus.NOT_CONNECTED
        protectionLock.withLock {
            if (info.members.remove(memberInfo)) {
                memberConnectionSubject.accept(MemberConnectionEvent(memberInfo.address, PartyConnectionStatus.NOT_CONNECTED))
            }
            if (info.streamingMemberAddress == memberInfo.address) {
                info.streamingMemberAddress = null
                memberStreamingSubject.accept(StreamingMemberUpdatedEvent(null))
            }
        }
    }

    /**
     * The position is stored on the streaming member if that member is in the list. The event is
     * emitted regardless, using the stored streaming address.
     */
    private fun handleTrackLengthInfo(trackLengthInfoEvent: TrackLengthInfoEvent) {
        _info.streamingMemberAddress?.let { streamingMemberAddress ->
            Timber.d("Member track _info updated. Address: $streamingMemberAddress. Length: ${trackLengthInfoEvent.trackLength}. Elapsed:${trackLengthInfoEvent.trackElapsed}")
            getMember(streamingMemberAddress)?.apply {
                trackPosition = trackLengthInfoEvent.trackElapsed
                trackLength = trackLengthInfoEvent.trackLength
            }
            trackPositionSubject.accept(TrackPositionUpdatedEvent(streamingMemberAddress, trackLengthInfoEvent.trackElapsed, trackLengthInfoEvent.trackLength))
        }
    }

    private fun getStreamingDeviceMAC(): Single<MAC> {
        return device.getBlockPartyCurrentStreamingDeviceAddress()
    }

    private fun getHostMAC(): Single<MAC> {
        return device.getPhoneBluetoothAddress()
    }

    /**
     * Returns the first member whose address matches, or null when there is no match.
     */
    private fun getMember(address: MAC): BlockPartyMemberInfo? {
        return _info.members.firstOrNull { it.address == address }
    }
}
