/*
 * Decides which screen follows the splash. Routing through startAppropriateActivity is triggered
 * by Bluetooth reporting On, by the active device connecting, or by a 2000 ms timer started in
 * onStart. The first two dispose the timer before routing. startAppropriateActivity shows the
 * old-app prompt when MigrationUtils reports it installed, then uses an address passed to
 * setSpeakerAddress if there is one, and otherwise falls back to startMainActivity.
 * startMainActivity picks the device list or speaker controls from the recorded devices and the
 * active device.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.spp.BTManager
import com.garnelix.ue.centurion.spp.BluetoothState
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.isBluetoothEnabled
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import com.garnelix.ue.howhigh.contract.ISplashPresenter
import com.garnelix.ue.howhigh.contract.ISplashView
import com.garnelix.ue.howhigh.utils.MigrationUtils
import com.garnelix.ue.howhigh.utils.PermissionUtility
import com.garnelix.ue.howhigh.utils.isFeatureSupported
import com.garnelix.ue.howhigh.utils.isSpeakerNeedsManuallyUpdate

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import timber.log.Timber

class SplashPresenter(deviceManager: DeviceManager,
                      val btManager: BTManager,
                      val chronicler: DeviceChronicler,
                      val deviceInfoProvider: DeviceInfoProvider,
                      private val permissionUtility: PermissionUtility
) : ActiveDeviceDependedPresenter<ISplashView>(deviceManager), ISplashPresenter {

    /**
     * Set by setSpeakerAddress; while it stays empty, startAppropriateActivity routes through
     * startMainActivity instead of a speaker-specific screen.
     */
    private var speakerAddressToShow = ""
    /**
     * Kept so a Bluetooth or connection event can cancel the pending timeout.
     */
    private var splashTimerDisposable: Disposable? = null

    companion object {
        private const val SPLASH_SCREEN_DELAY = 2000L
    }

    override fun setSpeakerAddress(address: String) {
        speakerAddressToShow = address
    }

    override fun onCreate() {
        super.onCreate()

        // Passes null when there is no active device record or it has no type.
        PerformanceManager.startAppLaunchTrace(chronicler.activeDeviceRecord?.type?.name)
    }

    override fun onStart() {
        super.onStart()
        // Only the On state triggers routing, and routing runs on the main thread.
        subscribeToVisibleLifecycle(
            btManager
                .observeBluetoothState
                .filter { it.state == BluetoothState.On }
                .observeOnMainThread()
                .subscribe {
                    stopSplashScreenTimeout()
                    startAppropriateActivity()
                }
        )

        startSplashScreenTimeout()
    }

    /*
            If the device connects, stop the splash screen timeout and start the appropriate activity
         */
    override fun onDeviceConnected(device: Device) {
        super.onDeviceConnected(device)

        // Disposing the timer first keeps it from routing again after this event has already
        // chosen a screen.
        stopSplashScreenTimeout()
        startAppropriateActivity()
    }

    override fun getPermissions(): ArrayList<String> {
        return permissionUtility.getPermissions()
    }

    private fun startSplashScreenTimeout() {
        splashTimerDisposable = Completable.timer(SPLASH_SCREEN_DELAY, TimeUnit.MILLISECONDS)
            .observeOnMainThread()
            .subscribe {
                // After splash screen timeout, start the appropriate activity, or the main one without Bluetooth
                if (isBluetoothEnabled()) {
                    startAppropriateActivity()
                } else {
                    startMainActivity()
                }
            }
            .also { subscribeToVisibleLifecycle(it) }
    }

    private fun startAppropriateActivity() {
        if (MigrationUtils.isMegaboomAppInstalled()) {
            view?.showDeleteOldApp()
        } else {
            // If a speaker address has been passed, open the screen according
            // to whether the speaker is among the paired devices or not.
            if (speakerAddressToShow.isNotEmpty()) {
                // The passed address becomes the active device address before the screen is
                // chosen.
                deviceManager.activeDeviceAddress = speakerAddressToShow
                // The paired-device lookup runs only with granted permissions and at least one
                // recorded device; otherwise the result is false, so speaker controls are shown.
                val isSpeakerConnected =
                    if (permissionUtility.hasPermissions() && !chronicler.records.isEmpty()) btManager.pairedDevices.map { it.address }
                        .contains(speakerAddressToShow)
                    else emptyList<String>().contains(speakerAddressToShow)
                Timber.d("Is speaker from notification connected: $isSpeakerConnected, speakerAddressToShow: $speakerAddressToShow")
                if (isSpeakerConnected) {
                    view?.showDeviceSettings(speakerAddressToShow)
                } else {
                    view?.showSpeakerControls(speakerAddressToShow)
                }
            } else {
                startMainActivity()
            }
        }
    }

    private fun startMainActivity() {
        // With two or more known speakers, show the device list.
        if (chronicler.records.size >= 2) {
            view?.showDeviceList()
        } else {
            device?.also { device ->
                subscribeToVisibleLifecycle(
                    device.isSpeakerNeedsManuallyUpdate(
                        deviceInfoProvider
                    )
                        .onErrorResumeNext(Single.just(false))
                        .applyBackgroundTaskSchedulers()
                        .subscribe({ isXupdoubleUp ->
                            if (isXupdoubleUp) {
                                view?.showDeviceList()
                            } else {
                                view?.showSpeakerControls()
                            }
                        }, {
                            //no-op
                        })
                )
            } ?: run {
                // Without an active device and no records, speaker controls are shown; otherwise
                // the first record's OTA support decides, e.g. one record without OTA shows the
                // device list.
                if (chronicler.records.isEmpty()) {
                    view?.showSpeakerControls()
                } else {
                    if (chronicler.records.first().isFeatureSupported(Feature.OTA)) {
                        view?.showSpeakerControls()
                    } else {
                        view?.showDeviceList()
                    }
                }
            }
        }
    }

    private fun stopSplashScreenTimeout() {
        // Does nothing before startSplashScreenTimeout has run, since the field is still null.
        splashTimerDisposable?.dispose()
    }
}
