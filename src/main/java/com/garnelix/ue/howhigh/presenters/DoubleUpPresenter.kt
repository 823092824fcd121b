/*
 * Presents pairing of a legacy device with a second speaker: streaming-status and block-party
 * events drive a nullable State, and each transition calls updateUI, which renders the state and
 * refreshes the balance and routing controls. onStart reads the initial streaming status, which is
 * mapped by processInitialDeviceStatus while state is still null; later device events go through
 * processNormallDeviceStatus. Scanning runs a 60-second countdown whose start time is stored in
 * userPrefs, so it resumes after a stop and restart. Balance writes run one at a time, and only
 * the most recent requested value is sent after the current write. Every device call is skipped
 * when the active device is not an ILegacyDevice.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.blockparty.BlockPartyManager
import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.blockparty.getBlockPartyController
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.legacy.ILegacyDevice
import com.garnelix.ue.centurion.legacy.devicedata.AudioRouting
import com.garnelix.ue.centurion.legacy.devicedata.DeviceStreamingStatus
import com.garnelix.ue.centurion.legacy.devicedata.LegacyDeviceColor
import com.garnelix.ue.centurion.legacy.events.notifications.BlockPartyStateEvent
import com.garnelix.ue.centurion.legacy.events.notifications.DeviceStreamingStatusEvent
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.contract.IDoubleUpPresenter
import com.garnelix.ue.howhigh.contract.IDoubleUpView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayDoubleUpHelpDeviceListEvent
import com.garnelix.ue.howhigh.utils.retryWithDelay

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import timber.log.Timber

/**
 * deviceManager goes to the base presenter; blockPartyManager resolves the block-party controller
 * checked before scanning, and userPrefs holds the persisted countdown start.
 */
class DoubleUpPresenter(
    deviceManager: DeviceManager,
    private val blockPartyManager: BlockPartyManager,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val userPrefs: UserPrefs
) : ActiveDeviceDependedPresenter<IDoubleUpView>(deviceManager), IDoubleUpPresenter {
    /**
     * Solo, Scanning and DoubleUp each select a rendering in updateUI; WaitingBlockParty means the
     * user agreed to stop a block party, and discovery starts once it reports OFF.
     */
    enum class State {
        Disabled,
        WaitingBlockParty,
        Solo,
        Scanning,
        DoubleUp
    }

    companion object {
        /**
         * Used as the countdown interval period, in milliseconds.
         */
        const val ONE_SECOND = 1000L
        /**
         * Scanning help is shown once the remaining seconds drop to SEARCH_TIME minus this value,
         * that is 45.
         */
        private const val SCANNING_HELP_TIMEOUT = 15L
        private const val SEARCH_TIME = 60L
        /**
         * Centre of the 0..255 balance scale, and also the offset subtracted to turn a scale value
         * into the signed byte sent to the device.
         */
        private const val BALANCE_VALUE = 128
        private const val BALANCE_MAX = 0xFF
    }

    /**
     * Routing last requested or read back; setBalance mirrors the value when this is MasterLeft.
     */
    private var currentAudioRouting = AudioRouting.MasterLeft
    /**
     * Updated only when the state really changes, so it holds the state before the last distinct
     * transition; the ENTERING branch reads it.
     */
    private var prevState: State? = null
    private var state: State? = null
        set(newState) {
            if (newState != field) {
                prevState = field
                field = newState
            }
        }
    /**
     * Last balance the device accepted, on the 0..255 scale.
     */
    private var currentBalance = BALANCE_VALUE
    /**
     * Latest requested balance; it may be ahead of currentBalance while a write is in flight.
     */
    private var nextBalance = BALANCE_VALUE
    /**
     * True between sending a balance write and its result; while it is true, new requests only
     * overwrite nextBalance.
     */
    private var isChangingBalance = false
    private var countDownTimer: Disposable? = null

    /**
     * Null when there is no device or the device is not an ILegacyDevice, so each device?.let
     * block does nothing in that case.
     */
    override val device get() = super.device as? ILegacyDevice?

    override fun onStart() {
        super.onStart()
        checkDevice()
    }

    override fun onDoDeviceSubscriptions(device: Device) {
        super.onDoDeviceSubscriptions(device)
        observeDeviceEvent<DeviceStreamingStatusEvent> { processDeviceStatus(it.streamingStatus) }
        observeDeviceEvent<BlockPartyStateEvent> {
            processBlockPartyStatusChanged(
                BlockPartyState.getByCode(
                    it.notificationStatusChangeMask
                )
            )
        }
    }

    /**
     * Block-party notifications can override the pairing state: ON stops any countdown and forces
     * Solo.
     */
    private fun processBlockPartyStatusChanged(blockPartyState: BlockPartyState) {
        when (blockPartyState) {
            BlockPartyState.ON -> {
                disposeTimer()
                state = State.Solo
                updateUI()
            }
            BlockPartyState.OFF -> {
                // WaitingBlockParty is set only by onInterruptBlockPartyAgreed, so discovery
                // resumes here once the stopped block party reports OFF.
                if (state == State.WaitingBlockParty) {
                    startDeviceDiscovery()
                }
            }
            BlockPartyState.ENTERING -> {
                // Skipped while waiting, or just after waiting, so a block party that passes
                // through ENTERING during the interrupt does not pull the screen back to Solo.
                if (prevState != State.WaitingBlockParty && state != State.WaitingBlockParty) {
                    state = State.Solo
                    updateUI()
                }
            }
            else -> updateUI()
        }
    }

    override fun onSelected() {
        updateUI()
    }

    override fun onUnSelected() {
        view?.hideInterruptBpDialog()
    }

    override fun onStop() {
        super.onStop()
        // The stored countdown start is not cleared here, so a restart within 60 seconds resumes
        // with the remaining time.
        disposeTimer()
    }


    private fun checkDevice() {
        device?.let {
            subscribeToVisibleLifecycle(
                it.getDeviceStreamingStatus()
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        {
                            // On this first read state is normally still null, so
                            // processDeviceStatus takes the initial mapping.
                            processDeviceStatus(DeviceStreamingStatus.getByCode(it.code))
                            beginUpdate()
                        },
                        {
                            Timber.e(it, "Get streaming status failed")
                            // If the status cannot be read, the screen falls back to Solo.
                            state = State.Solo
                            updateUI()
                        }
                    )
            )
        }
    }

    override fun onSwapSpeakersButtonPressed(spot: Int) {
        device?.let {
            // In a swap, spot 0 selects MasterRight; onStereoButtonPressed maps spot 0 the other
            // way, to MasterLeft.
            currentAudioRouting = if (spot == 0) AudioRouting.MasterRight else AudioRouting.MasterLeft
            subscribeToVisibleLifecycle(
                it.setAudioRouting(currentAudioRouting)
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        {
                            // Re-sends the unchanged balance so the mirroring in setBalance
                            // follows the new routing; for example, 200 under MasterLeft is
                            // written as 255 - 200 = 55, and then as byte -73.
                            processNextBalanceValue(currentBalance)
                            view?.swapSpeakers(spot == 0, true)
                        },
                        { Timber.e(it, "Update AuidoRouting failed") }
                    )
            )
        }
    }

    override fun onLeftLabelClicked() {
        processNextBalanceValue(0x00)
    }

    override fun onBalanceLabelClicked() {
        processNextBalanceValue(BALANCE_VALUE)
    }

    override fun onRightLabelClicked() {
        processNextBalanceValue(0xff)
    }

    /**
     * The null check on state chooses the mapping: null means no status has been handled yet.
     */
    private fun processDeviceStatus(streamingStatus: DeviceStreamingStatus) {
        Timber.d(streamingStatus.toString())
        state?.let {
            processNormallDeviceStatus(streamingStatus)
        } ?: processInitialDeviceStatus(streamingStatus)
    }

    private fun processNormallDeviceStatus(streamingStatus: DeviceStreamingStatus) {
        when (streamingStatus) {
            // Any connected or streaming TWS status means DoubleUp; updateUI is skipped when
            // already there, to avoid repeating the hardware-info fetch.
            DeviceStreamingStatus.TWS_STREAMING_STOPPED,
            DeviceStreamingStatus.TWS_CONNECTED,
            DeviceStreamingStatus.TWS_STREAMING -> {
                if (state != State.DoubleUp) {
                    state = State.DoubleUp
                    updateUI()
                }
            }
            // A failed pairing during a scan clears the stored countdown start, so the next scan
            // gets the full 60 seconds, and stops the visible timer.
            DeviceStreamingStatus.TWS_PAIRING_FAILED -> {
                if (state == State.Scanning) {
                    clearCountDownTimer()
                    view?.showSearchFailed()
                    disposeTimer()
                }
                state = State.Solo
                updateUI()
            }
            // The out-of-range notice is shown only if a paired session was active; every link
            // loss ends in Solo.
            DeviceStreamingStatus.TWS_LINK_LOSS -> {
                if (state == State.DoubleUp) {
                    view?.showSpeakerOutOfRange()
                }
                state = State.Solo
                updateUI()
            }
            // Only discovery mode enters Scanning here; inquiry mode falls into the empty else and
            // leaves the state unchanged.
            DeviceStreamingStatus.PAIRING_IN_DISCOVERY_MODE -> {
                if (state != State.Scanning) {
                    state = State.Scanning
                    updateUI()
                }
            }
            DeviceStreamingStatus.TWS_DISCONNECTED -> {
                state = State.Solo
                updateUI()
            }
            else -> {}
        }
    }

    private fun beginUpdateBalance() {
        device?.let {
            subscribeToVisibleLifecycle(
                it.getTWSBalance().applyBackgroundTaskSchedulers()
                    .subscribe(
                        { balance ->
                            view?.let {
                                // Maps the signed device byte back to the scale and reverses its
                                // direction: -128 becomes 255, 127 becomes 0, and 0 becomes
                                // round((1 - 128/255) * 255) = 127.
                                currentBalance = Math.round((1f - ((balance + BALANCE_VALUE) / BALANCE_MAX.toFloat())) * BALANCE_MAX)
                                it.updateBalance(currentBalance)
                            }
                        },
                        {
                            // On a failed read the view is reset to the last known balance.
                            view?.updateBalance(currentBalance)
                        }
                    )
            )
        }
    }

    private fun beginAudioSettingUpdate() {
        // Routing controls apply only while paired.
        if (state != State.DoubleUp)
            return

        device?.let {
            subscribeToVisibleLifecycle(
                it.getAudioRouting()
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        { audioRouting ->
                            currentAudioRouting = audioRouting

                            // Update Speaker Indicator
                            if (audioRouting == AudioRouting.MasterLeft && view?.getMainSpotMode() != 0) {
                                // Main spot mode 0 goes with MasterLeft and 1 with MasterRight;
                                // when the view disagrees it is flipped with the second argument
                                // false, unlike the user swap, and the balance is re-sent for the
                                // new routing.
                                view?.swapSpeakers(false, false)
                                processNextBalanceValue(currentBalance)
                            }

                            if (audioRouting == AudioRouting.MasterRight && view?.getMainSpotMode() != 1) {
                                view?.swapSpeakers(true, false)
                                processNextBalanceValue(currentBalance)
                            }

                            // Passes false when the routing is neither master mode, for example
                            // after onDoubleUpButtonPressed sets Double.
                            view?.showDoubleUpControls(
                                audioRouting == AudioRouting.MasterRight || audioRouting == AudioRouting.MasterLeft
                            )
                        },
                        { Timber.e(it, "Failed update audio routing") }
                    )
            )
        }
    }

    /**
     * Used once, before any state exists; unlike the normal mapping, inquiry mode also counts as
     * Scanning, and any unlisted status means Solo.
     */
    private fun processInitialDeviceStatus(streamingStatus: DeviceStreamingStatus) {
        when (streamingStatus) {
            DeviceStreamingStatus.TWS_STREAMING_STOPPED,
            DeviceStreamingStatus.TWS_CONNECTED,
            DeviceStreamingStatus.TWS_STREAMING -> {
                state = State.DoubleUp
                updateUI()
            }
            DeviceStreamingStatus.PAIRING_IN_DISCOVERY_MODE,
            DeviceStreamingStatus.PAIRING_IN_INQUIRY_MODE -> {
                state = State.Scanning
                updateUI()
            }
            else -> {
                state = State.Solo
                updateUI()
            }
        }
    }

    override fun onDoubleUpButtonPressed() {
        device?.let {
            subscribeToVisibleLifecycle(
                it.setAudioRouting(AudioRouting.Double)
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        {
                            // Unlike the stereo and swap handlers, the routing is recorded only
                            // after the device accepts it; the balance then returns to the centre
                            // value 128.
                            currentAudioRouting = AudioRouting.Double
                            resetBalance()
                            updateDoubleUpControls()
                        },
                        { Timber.e(it, "Update AuidoRouting failed") }
                    )
            )
        }
    }

    private fun resetBalance() {
        processNextBalanceValue(BALANCE_VALUE)
    }

    override fun onStereoButtonPressed(spot: Int) {
        device?.let {
            // Recorded before the write completes, so a failed write leaves currentAudioRouting at
            // the requested value.
            currentAudioRouting = if (spot == 0) AudioRouting.MasterLeft else AudioRouting.MasterRight
            subscribeToVisibleLifecycle(
                it.setAudioRouting(currentAudioRouting)
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        { updateDoubleUpControls() },
                        { Timber.e(it, "Update AuidoRouting failed") }
                    )
            )
        }
    }

    /**
     * With a controller and no active block party, discovery starts; with one on or entering, the
     * interrupt dialog is shown instead.
     */
    override fun onStartButtonClick() {
        var controllerBased = false
        device?.let {
            it.getBlockPartyController(blockPartyManager)?.let {
                if (!it.info.status.isOnOrEntering()) {
                    startDeviceDiscovery()
                    controllerBased = true
                } else {
                    view?.let { view ->
                        view.showInterruptBlockPartyDialog()
                        controllerBased = true
                    }
                }
            }
        }

        // Also reached when there is no controller, or when the block party is active but no view
        // is attached, because controllerBased stays false.
        if (!controllerBased)
            startDeviceDiscovery()
    }

    override fun onEndButtonClick() {
        device?.let {
            subscribeToVisibleLifecycle(
                it.stopRestreamingMode()
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        {
                            if (state != State.Solo) {
                                state = State.Solo
                                updateUI()
                            }
                        },
                        { Timber.e(it, "Failed stop restreaming mode") }
                    )
            )
        }
    }

    override fun onInterruptBlockPartyAgreed() {
        device?.let {
            it.getBlockPartyController(blockPartyManager)?.let {
                subscribeToVisibleLifecycle(
                    it.stop()
                        .onErrorComplete()
                        .applyBackgroundTaskSchedulers()
                        .subscribe()
                )

                // Set right away, not after stop completes; stop errors are swallowed, and
                // discovery then waits for the OFF notification.
                state = State.WaitingBlockParty
            }
        }
    }

    /**
     * Outside DoubleUp the controls are always hidden; inside it, an unsupported feature or a
     * failed feature check also hides them.
     */
    private fun updateDoubleUpControls() {
        if (state == State.DoubleUp) {
            device?.let {
                subscribeToVisibleLifecycle(
                    it.isFeatureSupported(Feature.DOUBLE_UP_BALANCE_CONTROL, deviceInfoProvider)
                        .applyBackgroundTaskSchedulers()
                        .subscribe(
                            { supported ->
                                if (!supported) {
                                    view?.hideDoubleUpControls()
                                } else {
                                    beginAudioSettingUpdate()
                                }
                            },
                            {
                                Timber.e(it, "Check doubleup balance control feature supported failed")
                                view?.hideDoubleUpControls()
                            }
                        )
                )
            }
        } else {
            view?.hideDoubleUpControls()
        }
    }

    /**
     * The state moves to Scanning only after the device confirms discovery mode; on failure the
     * state is left as it was.
     */
    private fun startDeviceDiscovery() {
        device?.let {
            subscribeToVisibleLifecycle(
                it.beginDeviceDiscoveryMode()
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        {
                            state = State.Scanning
                            updateUI()
                        },
                        { Timber.e(it, "Failed begin discovery mode") }
                    )
            )
        }
    }

    /**
     * Stops the visible countdown but keeps the stored start time; clearCountDownTimer is what
     * resets it.
     */
    private fun disposeTimer() {
        countDownTimer?.dispose()
        view?.clearTimerView()
    }

    override fun onBalanceSeekBarChanged(progress: Int) {
        // Small seek-bar moves are dropped: with currentBalance 128, progress 135 is ignored and
        // 138 is sent.
        if (Math.abs(progress - currentBalance) >= 10) {
            processNextBalanceValue(progress)
        }
    }

    /**
     * Coalesces requests: during a write only nextBalance changes, and applyNextBalance sends
     * whatever value is latest when the write succeeds.
     */
    private fun processNextBalanceValue(value: Int) {
        nextBalance = value
        if (!isChangingBalance) {
            setBalance(value)
        }
    }

    private fun setBalance(value: Int) {
        device?.let {
            isChangingBalance = true
            subscribeToVisibleLifecycle(
                it.setTWSBalance(
                    balanceInByte(
                        if (currentAudioRouting == AudioRouting.MasterLeft) (BALANCE_MAX - value) else value
                    )
                )
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        {
                            isChangingBalance = false
                            currentBalance = value
                            view?.updateBalance(currentBalance)
                            // Picks up any value requested while this write was in flight; this
                            // chain stops when currentBalance equals nextBalance.
                            applyNextBalance()
                        },
                        {
                            // After a failure, a pending nextBalance is not sent until another
                            // request arrives.
                            isChangingBalance = false
                            view?.updateBalance(currentBalance)
                        }
                    )
            )
        }
    }

    private fun applyNextBalance() {
        if (currentBalance != nextBalance) {
            setBalance(nextBalance)
        }
    }

    /**
     * The divide-and-multiply cancels out, so the result is value - 128 as a byte: 0 gives -128,
     * 128 gives 0, and 255 gives 127.
     */
    private fun balanceInByte(value: Int) =
        ((1f * value / BALANCE_MAX) * BALANCE_MAX).roundToInt().minus(BALANCE_VALUE).toByte()

    private fun startScanningCountDown() {
        disposeTimer()
        val currentTimeout = getCountDownTimer()

        // Emits 0 to timeout-1 once per second, mapped to the remaining seconds timeout down to 1;
        // with 40 remaining the view shows 40, 39 and so on down to 1.
        countDownTimer = Observable.interval(ONE_SECOND, TimeUnit.MILLISECONDS)
            .take(currentTimeout)
            .map { currentTimeout - it }
            .applyBackgroundTaskSchedulers()
            .subscribe(
                {
                    view?.updateScanningCountDown(it.toInt())
                    // With a full 60-second scan, help appears from the 15th second on, when 45
                    // remain.
                    if (it <= SEARCH_TIME - SCANNING_HELP_TIMEOUT) view?.showScanningHelp()
                },
                {
                    clearCountDownTimer()
                },
                {
                    // On natural expiry the stored start is cleared, and a screen still scanning
                    // drops back to Solo.
                    clearCountDownTimer()
                    if (state == State.Scanning) {
                        state = State.Solo
                        updateUI()
                    }
                }
            )
    }

    private fun getCountDownTimer(): Long {
        val oldTimeMillis = userPrefs.lastStartDoubleUpTimer

        // Whole seconds since the stored start; a stored 0 gives a huge value, but the next line
        // handles 0 separately.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - TimeUnit.MILLISECONDS.toSeconds(
            oldTimeMillis
        )

        // A missing or expired start begins a new 60-second window and stores now; otherwise the
        // rest is returned, for example 60 - 20 = 40 when the scan began 20 seconds earlier.
        return if (oldTimeMillis == 0L || seconds >= SEARCH_TIME) {
            userPrefs.lastStartDoubleUpTimer = System.currentTimeMillis()
            SEARCH_TIME
        } else SEARCH_TIME - seconds
    }

    private fun clearCountDownTimer() {
        userPrefs.lastStartDoubleUpTimer = 0L
    }

    /**
     * Runs after the first status read so the host colour, name and controls come from the device
     * at once.
     */
    private fun beginUpdate() {
        beginMasterColorUpdate()
        beginHostNameUpdate()
        updateDoubleUpControls()
    }

    /**
     * Each entry into DoubleUp refetches hardware info to colour both speakers, and stops any
     * scanning countdown.
     */
    private fun processDoubleUp() {
        device?.let {
            subscribeToVisibleLifecycle(
                it.getHardwareInfo()
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        {
                            updateDoubleUpControls()
                            beginUpdateBalance()
                            disposeTimer()
                            view?.showDoubleUp()
                            view?.setDevicesColor(
                                it.primaryDeviceColour,
                                it.secondaryDeviceColour
                            )

                            // A secondary colour of 0 triggers the delayed refetch below, which
                            // updates the colours again.
                            if (it.secondaryDeviceColour == 0) {
                                retryColorFetch()
                            }
                        },
                        { Timber.e(it, "Get hardwareinfo failed") }
                    )
            )
        }
    }

    /**
     * Errors after the retries are ignored, leaving the colours set by processDoubleUp.
     */
    private fun retryColorFetch() {
        device?.let {
            subscribeToVisibleLifecycle(
                it.getHardwareInfo()
                    // retried while the secondary speaker colour is still unknown
                    .retryWithDelay(3, 3000L) { it.secondaryDeviceColour == 0 }
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        {
                            view?.setDevicesColor(
                                it.primaryDeviceColour,
                                it.secondaryDeviceColour
                            )
                        },
                        {}
                    )
            )
        }
    }

    private fun updateUI() {
        // A null state or WaitingBlockParty renders nothing here; only the controls below are
        // refreshed.
        when (state) {
            State.Solo -> view?.showSolo()
            State.Scanning -> processScanning()
            State.DoubleUp -> processDoubleUp()
            else -> {}
        }

        // Runs for every state, so in DoubleUp the feature check also runs once more, from within
        // processDoubleUp.
        updateDoubleUpControls()
    }

    private fun processScanning() {
        // The countdown starts only when none exists or the previous one was disposed, so repeated
        // updateUI calls while scanning do not restart it.
        countDownTimer?.let { currentTimer ->
            if (currentTimer.isDisposed) {
                startScanningCountDown()
            }
        } ?: startScanningCountDown()

        view?.showScanning()
    }

    private fun beginHostNameUpdate() {
        device?.let {
            subscribeToVisibleLifecycle(
                it.getName()
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        { view?.setHostName(it) },
                        { Timber.e(it, "Update hostname failed") }
                    )
            )
        }
    }

    private fun beginMasterColorUpdate() {
        device?.let {
            subscribeToVisibleLifecycle(
                it.getColor()
                    .applyBackgroundTaskSchedulers()
                    .subscribe(
                        { view?.setMainDeviceColor(it) },
                        { view?.setMainDeviceColor(LegacyDeviceColor.NO_SPEAKER.code) }
                    )
            )
        }
    }

    override fun onGetHelpClick() {
        AppEventBus.post(DisplayDoubleUpHelpDeviceListEvent())
    }

    /**
     * False when there is no legacy device, since the null connection type never equals SPP.
     */
    private fun isDeviceConnectedSpp() = ConnectionType.SPP == device?.connectionType
}
