/*
 * Mirrors a speaker's block party session (its guests, their connection status, the track metadata
 * of each guest, which guest is streaming, and the track position) from a CPPDevice into a local
 * BlockPartySessionInfo. Changes are published through five relays. init must run first: it
 * subscribes to device notifications, and each notification updates _info and emits events. sync
 * reads the party state from the device and, when the party is ON, rebuilds the member list before
 * emitting ON. start and stop switch the party on the device and then sync or reset. Most changes
 * to _info happen under protectionLock, and the notification subscriptions end on close or on the
 * first DISCONNECTED state.
 */
package com.garnelix.ue.centurion.blockparty

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.avrcp.MetadataResultNotificationEvent
import com.garnelix.ue.centurion.avrcp.PlaybackChangedNotificationEvent
import com.garnelix.ue.centurion.avrcp.PlaybackMetadataType
import com.garnelix.ue.centurion.avrcp.PlaybackState
import com.garnelix.ue.centurion.avrcp.TrackPositionChangedNotificationEvent
import com.garnelix.ue.centurion.blockparty.BlockPartyStatus.Companion.toStatus
import com.garnelix.ue.centurion.blockparty.events.MemberConnectionEvent
import com.garnelix.ue.centurion.blockparty.events.MetadataUpdatedEvent
import com.garnelix.ue.centurion.blockparty.events.StreamingMemberUpdatedEvent
import com.garnelix.ue.centurion.blockparty.events.TrackPositionUpdatedEvent
import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.notificate.notification.BlockPartyConnectionChangeEvent
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.FeatureProviderFactory
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.toObservable

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

import timber.log.Timber

class CPPBlockPartyController(private val device: CPPDevice) : IBlockPartyController{

    /**
     * Relays never complete or error, so a failed device call cannot end an observer's stream. A
     * PublishRelay only delivers values emitted after subscribing, so a new subscriber must read
     * info to get the current state.
     */
    private val stateSubject = PublishRelay.create<BlockPartyState>()
    private val metadataSubject = PublishRelay.create<MetadataUpdatedEvent>()
    private val memberStreamingSubject = PublishRelay.create<StreamingMemberUpdatedEvent>()
    private val memberConnectionSubject = PublishRelay.create<MemberConnectionEvent>()
    private val trackPositionSubject = PublishRelay.create<TrackPositionUpdatedEvent>()

    override val observeState: Observable<BlockPartyState>
        get() = stateSubject

    override val observeMetadata: Observable<MetadataUpdatedEvent>
        get() = metadataSubject

    override val observeMemberStreaming: Observable<StreamingMemberUpdatedEvent>
        get() = memberStreamingSubject

    override val observeMemberConnection: Observable<MemberConnectionEvent>
        get() = memberConnectionSubject

    override val observeTrackPosition: Observable<TrackPositionUpdatedEvent>
        get() = trackPositionSubject

    /**
     * Several paths replace this with a fresh instance instead of clearing it, so a reference kept
     * from an earlier read of info can go stale.
     */
    private var _info: BlockPartySessionInfo = BlockPartySessionInfo()
    override val info: BlockPartySessionInfo
        get() = _info

    /**
     * Must be reentrant: handleBlockPartyConnectionChanged holds it while removeMember and
     * addMember take it again.
     */
    override val protectionLock = ReentrantLock()

    /**
     * Replaced on every subscribeToDeviceEvents, so only the latest set of notification
     * subscriptions is live.
     */
    private var deviceCycleSubscriptions: CompositeDisposable = CompositeDisposable()

    /**
     * Nothing subscribes to notifications until the returned Completable is subscribed.
     * Subscribing again drops the previous subscriptions first, so events are not handled twice.
     */
    override fun init(): Completable = Completable.fromCallable {
        subscribeToDeviceEvents()
    }

    /**
     * Emits whether BLOCK_PARTY is supported and, as a side effect, replaces _info when it is not.
     * For example, supported=false and updateNeeded=true gives status NEED_UPDATE and emits false.
     * When supported is true, _info is left untouched.
     */
    override fun checkFeatureSupport(): Single<Boolean> = device.getDeviceType()
            .flatMap {
                FeatureProviderFactory()
                        .getFeatureProvider(it)
                        .run {
                            Single.zip(isFeatureSupported(device, Feature.BLOCK_PARTY),
                                       isFeatureSupportedAfterOTAUpdate(device, Feature.BLOCK_PARTY)) { supported, updateNeeded -> supported to updateNeeded }
                        }
            }.map { (supported, updateNeeded) ->
                when {
                    // This branch must come before the plain !supported branch, because `when`
                    // takes the first match.
                    !supported && updateNeeded -> {
                        _info = BlockPartySessionInfo().apply { status = BlockPartyStatus.NEED_UPDATE }
                    }
                    !supported -> {
                        _info = BlockPartySessionInfo().apply { status = BlockPartyStatus.UNSUPPORTED }
                    }
                }
                supported
            }

    /**
     * sync runs only after the device accepts the ON request; if that request fails, the error
     * reaches the caller and no sync happens.
     */
    override fun start(): Completable = device.setBlockPartyState(true)
            .andThen(sync())

    /**
     * The device's reported state is the source of truth here: local state is rebuilt to match it,
     * whatever the caller expected.
     */
    override fun sync(): Completable = device.getBlockPartyState()
            .doOnSubscribe { Timber.d("Sync state") }
            .flatMapCompletable { state ->
                if (state == BlockPartyState.ON) {
                    // Members are rebuilt first so that the streaming lookup and the ON emission
                    // act on the new _info. updateCurrentStreamingMember subscribes in the
                    // background, so ON can be emitted before the streaming member is known.
                    updateBlockPartyInfo()
                            .andThen(Completable.fromCallable {
                                updateCurrentStreamingMember()
                            })
                            .andThen(Completable.fromCallable {
                                protectionLock.withLock {
                                    onStateChanged(BlockPartyState.ON)
                                }
                            })
                } else {
                    // The session is reset before OFF is emitted, so observers that read info see
                    // it empty.
                    protectionLock.withLock {
                        _info = BlockPartySessionInfo()
                        onStateChanged(BlockPartyState.OFF)
                    }
                    Completable.complete()
                }
            }
            .doOnError {
                Timber.w("Failed to sync state")
                protectionLock.withLock {
                    _info = BlockPartySessionInfo()
                    onStateChanged(BlockPartyState.OFF)
                }
            }

    /**
     * Each kick runs through flatMapCompletable with its errors swallowed, so one unreachable
     * guest cannot stop the party from being switched off. The reset and the OFF emission happen
     * only if the device accepts the OFF request.
     */
    override fun stop(): Completable = protectionLock.withLock {
        info.members.toObservable()
                .flatMapCompletable { kickMember(it.address).onErrorComplete() }
    }.andThen(device.setBlockPartyState(false))
            .doOnComplete {
                protectionLock.withLock {
                    _info = BlockPartySessionInfo()
                    onStateChanged(BlockPartyState.OFF)
                }
            }

    /**
     * The local member is removed only after the device confirms the kick; an unknown address is
     * ignored by removeMember.
     */
    override fun kickMember(address: MAC): Completable = device.kickMemberFromBlockParty(address)
                .doOnComplete {
                    removeMember(address)
                }

    /**
     * Stops notification handling only; relays and _info are kept.
     */
    override fun close() {
        deviceCycleSubscriptions.dispose()
    }

    /**
     * Emits only when the mapped status actually changes, so a repeated sync that reports ON again
     * sends nothing. Going OFF clears members and the streaming address before the event is sent.
     */
    private fun onStateChanged(state: BlockPartyState) {
        if (_info.status != state.toStatus()) {
            _info.status = state.toStatus()
            when (state) {
                BlockPartyState.OFF -> onStopped()
                BlockPartyState.ON -> onStarted()
                else -> {}
            }
            stateSubject.accept(state)
        }
    }

    private fun onStarted() {
        Timber.d("Party started")
    }

    private fun onStopped() {
        Timber.d("Party stopped")
        _info.apply {
            members.clear()
            streamingMemberAddress = null
        }
    }

    /**
     * Metadata is requested only for CONNECTED guests. A LINK_LOSS guest gets its metadata when it
     * later moves to CONNECTED, in memberConnectionStateChanged. The event is emitted outside the
     * lock.
     */
    private fun addMember(address: MAC, connectionStatus : PartyConnectionStatus) {
        Timber.d("Add new member. Address: $address")
        protectionLock.withLock {
            info.members.add(BlockPartyMemberInfo(address, connectionStatus).apply {
               if (connectionStatus == PartyConnectionStatus.CONNECTED) requestMetadataInfo(this)
            })
        }
        memberConnectionSubject.accept(MemberConnectionEvent(address, connectionStatus))
    }

    /**
     * Does nothing when the address is not a current member.
     */
    private fun removeMember(address: MAC) {
        getMember(address)?.let {
            removeMember(it)
        }
    }

    /**
     * The status is set to NOT_CONNECTED before removal, so anyone still holding this object sees
     * it as gone. The connection event fires only if the member was really in the list. A removed
     * streamer also clears the streaming address and emits a null streaming event.
     */
    private fun removeMember(memberInfo: BlockPartyMemberInfo) {
        Timber.d("Remove member. Address: ${memberInfo.address}")
        memberInfo.connectionStatus = PartyConnectionStatus.NOT_CONNECTED
        protectionLock.withLock {
            with(info) {
                if (members.remove(memberInfo)) {
                    memberConnectionSubject.accept(MemberConnectionEvent(memberInfo.address, PartyConnectionStatus.NOT_CONNECTED))
                }
                if (streamingMemberAddress == memberInfo.address) {
                    streamingMemberAddress = null
                    memberStreamingSubject.accept(StreamingMemberUpdatedEvent(null))
                }
            }
        }
    }

    /**
     * Reads _info without locking; most callers already hold protectionLock.
     */
    private fun getMember(address: MAC) = _info.members.find { it.address == address }

    /**
     * Disposes the old set first, so calling init again does not duplicate handlers.
     */
    private fun subscribeToDeviceEvents() {
        deviceCycleSubscriptions.dispose()
        deviceCycleSubscriptions = CompositeDisposable().apply {
            // Track position events with a negative length are dropped. The first DISCONNECTED
            // calls close, which also disposes this subscription.
            addAll(device.observeNotification.ofType<BlockPartyConnectionChangeEvent>()
                           .subscribe { handleBlockPartyConnectionChanged(it.info) },
                   device.observeNotification.ofType<MetadataResultNotificationEvent>()
                           .subscribe { handleMetadataResult(it) },
                   device.observeNotification.ofType<PlaybackChangedNotificationEvent>()
                           .subscribe { handlePlayStateChanged(it) },
                   device.observeNotification.ofType<TrackPositionChangedNotificationEvent>()
                           .filter { it.length >= 0 }
                           .subscribe { handleTrackLengthInfo(it) },
                   device.connection.connectionStateChangeObservable
                           .filter { it == ConnectionState.DISCONNECTED }
                           .take(1)
                           .ignoreElements()
                           .subscribe { close() })
        }
    }

    /**
     * The event's contents are ignored; the streaming member is always queried again from the
     * device.
     */
    private fun handlePlayStateChanged(event: PlaybackChangedNotificationEvent) {
        Timber.d("PLAY STATE notification")
        updateCurrentStreamingMember()
    }

    /**
     * Fire-and-forget. On success an event is emitted only when the address differs from the
     * stored one. Any error, including the non-A2DP case, clears a stored address and emits a
     * single null event; if nothing was stored, nothing is emitted.
     */
    private fun updateCurrentStreamingMember() {
        Timber.d("Updating current streaming address")
        getStreamingDeviceMAC()
            .applyBackgroundTaskSchedulers()
            .subscribe({
                       protectionLock.withLock {
                           with(_info) {
                               if (it != streamingMemberAddress) {
                                   Timber.d("Updating current streaming address updated. Address: $it")
                                   streamingMemberAddress = it
                                   memberStreamingSubject.accept(StreamingMemberUpdatedEvent(it))
                               } else {
                                   Timber.d("Updating current streaming address not changed. Address: $it")
                               }
                           }
                       }
                   },
                   { exception ->
                       Timber.w("Unable current streaming address")
                       protectionLock.withLock {
                           with(_info) {
                               if (streamingMemberAddress != null) {
                                   streamingMemberAddress = null
                                   memberStreamingSubject.accept(StreamingMemberUpdatedEvent(null))
                               }
                           }
                       }
                   })
    }

    /**
     * Only the A2DP playback state names a streaming guest, through its target. Any other state
     * becomes an error, which the caller treats as "nobody is streaming".
     */
    private fun getStreamingDeviceMAC(): Single<MAC> {
        return device.getPlaybackState(true)
                .flatMap {
                    if (it.state == PlaybackState.A2DP) {
                        Single.just(it.target)
                    } else {
                        Single.error(IllegalStateException("No streaming device available"))
                    }
                }
    }

    /**
     * Results for addresses that are not members are ignored. If a member has no playbackInfo,
     * nothing is stored, but MetadataUpdatedEvent is still emitted.
     */
    private fun handleMetadataResult(event: MetadataResultNotificationEvent) {
        protectionLock.withLock {
            Timber.d("Playback data updated. $event")
            getMember(event.target)?.let { memberData ->
                memberData.playbackInfo?.update(event)
                metadataSubject.accept(MetadataUpdatedEvent(event.target))
            }
        }
    }

    /**
     * These three fields are set only here, so metadata reaches members only through
     * notifications.
     */
    fun MemberPlaybackInfo.update(event: MetadataResultNotificationEvent) {
        when (event.metadataType) {
            PlaybackMetadataType.TITLE -> title = event.value
            PlaybackMetadataType.ARTIST -> artist = event.value
            PlaybackMetadataType.ALBUM -> album = event.value
            else -> Timber.d("Unknown metadata type updated called")
        }
    }

    /**
     * Builds a new session from the device's guest list and swaps it in whole. No member or
     * streaming events are emitted, and the new streaming address starts unset. For example,
     * guests A CONNECTED, B NOT_CONNECTED and C LINK_LOSS give members A and C.
     */
    private fun updateBlockPartyInfo(): Completable = device.getBlockPartyInfo()
            .doOnSuccess { info ->
                protectionLock.withLock {
                    BlockPartySessionInfo().apply {
                        info.guests.forEach { guest ->
                            // Only guests that are connected or in link loss are taken over
                            if (guest.connectionStatus == PartyConnectionStatus.CONNECTED || guest.connectionStatus == PartyConnectionStatus.LINK_LOSS) {
                                members.add(BlockPartyMemberInfo(guest.address, guest.connectionStatus))
                            }
                        }
                        // Unlike addMember, this also requests metadata for LINK_LOSS guests. The
                        // overload taking the member object is used because the new session is not
                        // in _info yet, so a lookup by address would find nothing.
                        members.forEach { requestMetadataInfo(it) }
                        _info = this
                    }
                }
            }
            .ignoreElement()

    /**
     * Reconciles local members against the full guest list in the notification. Iterating a copy
     * (toList) is needed because removeMember mutates members during the loop. For example, local
     * [A CONNECTED, B LINK_LOSS] against [A CONNECTED, B CONNECTED, C LINK_LOSS]: A is unchanged,
     * B switches and gets its metadata fetched again, and C is added without metadata. A local
     * member that is missing from the guest list is removed.
     */
    private fun handleBlockPartyConnectionChanged(bpInfo: BlockPartyInfo) {
        Timber.d("CONNECTION STATE notification")
        protectionLock.withLock {
            _info.members.toList().forEach { member ->
                bpInfo.guests.find { it.address == member.address }?.let {
                    if (it.connectionStatus != member.connectionStatus) {
                        memberConnectionStateChanged(member, member.connectionStatus, it.connectionStatus)
                    }
                } ?: removeMember(member.address)
            }
            bpInfo.guests
                    .filter { it.connectionStatus == PartyConnectionStatus.CONNECTED || it.connectionStatus == PartyConnectionStatus.LINK_LOSS }
                    .filter { guest -> _info.members.none { it.address == guest.address } }
                    .forEach { addMember(it.address, it.connectionStatus) }
        }
    }

    /**
     * The status is stored before the event is emitted, so observers reading info see the new
     * value.
     */
    private fun memberConnectionStateChanged(member: BlockPartyMemberInfo,
                                             oldState: PartyConnectionStatus,
                                             newState: PartyConnectionStatus) {
        when (newState) {
            PartyConnectionStatus.NOT_CONNECTED -> {
                removeMember(member)
            }
            else -> {
                // Metadata is fetched again only on recovery from LINK_LOSS.
                if (oldState == PartyConnectionStatus.LINK_LOSS && newState == PartyConnectionStatus.CONNECTED) requestMetadataInfo(member)
                member.connectionStatus = newState
                memberConnectionSubject.accept(MemberConnectionEvent(member.address, newState))
            }
        }
    }

    /**
     * The position is credited to whichever guest is currently streaming. It is dropped when no
     * streamer is known, and it is emitted even if that address is no longer a member. No lock is
     * taken here.
     */
    private fun handleTrackLengthInfo(trackLengthInfoEvent: TrackPositionChangedNotificationEvent) {
        _info.streamingMemberAddress?.let { currentStreaingMemberMac ->
            Timber.d("Member track _info updated. Address: $currentStreaingMemberMac. Length: ${trackLengthInfoEvent.length}. Elapsed:${trackLengthInfoEvent.elapsed}")
            getMember(currentStreaingMemberMac)?.let {
                it.trackLength = trackLengthInfoEvent.length
                it.trackPosition = trackLengthInfoEvent.elapsed
            }
            trackPositionSubject.accept(TrackPositionUpdatedEvent(currentStreaingMemberMac,
                                                                  trackLengthInfoEvent.elapsed,
                                                                  trackLengthInfoEvent.length))
        }
    }

    /**
     * Does nothing for an address that is not a current member.
     */
    private fun requestMetadataInfo(address: MAC) {
        getMember(address)?.let {
            requestMetadataInfo(it)
        }
    }

    /**
     * Fire-and-forget; a failure is only logged.
     */
    private fun requestMetadataInfo(memberInfo: BlockPartyMemberInfo) {
        Timber.d("Updating metadata. Address: ${memberInfo.address}")
        getMemberPlaybackMetadata(memberInfo.address)
            .applyBackgroundTaskSchedulers()
            .subscribe({ }, { Timber.w("Failed to update metadata. Address: ${device.toString()}") })
    }

    /**
     * The requests run one after another (TITLE, then ARTIST, then ALBUM), and a failure stops the
     * remaining ones.
     */
    private fun getMemberPlaybackMetadata(address: MAC): Completable =
            device.getPlaybackMetadata(PlaybackMetadataType.TITLE, address)
                    .concatWith(device.getPlaybackMetadata(PlaybackMetadataType.ARTIST, address))
                    .concatWith(device.getPlaybackMetadata(PlaybackMetadataType.ALBUM, address))

}
