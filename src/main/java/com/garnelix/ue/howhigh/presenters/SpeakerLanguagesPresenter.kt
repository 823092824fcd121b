/*
 * Drives the speaker-language screen. On create it reads the device's current and supported
 * languages and shows a list to choose from. A checked language is either set on the device at
 * once or previewed by a battery announcement played through the app. On confirmation, a language
 * the device lacks is uploaded as a file to a legacy SPP device. A reconnection timer then waits
 * for the reboot, and either an SPP reconnect or the timer firing applies the language. `state`
 * and `reconnectionDisposable` together decide what confirmation returns and whether a disconnect
 * finishes the activity.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.assetmanager.getDeviceTypeFromWeb
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.boom.core.chronicler.getRecord
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.devicedata.BatteryInfo
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.Language
import com.garnelix.ue.centurion.legacy.ota.uploadLanguage
import com.garnelix.ue.centurion.legacy.spp.LegacySPPDevice
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.contract.ISpeakerLanguagesPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerLanguagesView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.FinishActivityEvent
import com.garnelix.ue.howhigh.utils.Utils
import com.garnelix.ue.howhigh.utils.announceBatteryLevel
import com.garnelix.ue.howhigh.utils.assetId
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import java.io.InputStream
import java.util.concurrent.TimeUnit
import timber.log.Timber

class SpeakerLanguagesPresenter(
    deviceManager: DeviceManager,
    val chronicler: DeviceChronicler,
    val deviceInfoProvider: DeviceInfoProvider
) : ActiveDeviceDependedPresenter<ISpeakerLanguagesView>(deviceManager),
    ISpeakerLanguagesPresenter {

    companion object {
        /**
         * Seconds to wait after a finished upload before applying the language without a
         * reconnect.
         */
        private const val RECONNECTION_TIMEOUT = 10L
    }

    /**
     * UPDATING is set when the upload subscribes, REBOOTING after it completes and FAILED on any
     * upload or set error. Only a successful setDeviceLanguage returns the state to INIT.
     */
    private enum class State {
        INIT,
        UPDATING,
        REBOOTING,
        FAILED
    }

    /**
     * Holds the reconnection timer. While it is non-null and not disposed, the presenter treats
     * the device as rebooting after an upload.
     */
    private var reconnectionDisposable: Disposable? = null
    private var supportedLanguages = listOf<Language>()
    /**
     * The language the device reported on load, moved forward after a successful upload; when it
     * equals currentLanguage there is nothing to confirm.
     */
    private var initialLanguage = Language.ENGLISH
    private var currentLanguage = Language.ENGLISH

    @Volatile
    private var state: State =
        State.INIT

    override fun onCreate() {
        super.onCreate()

        // The language is stored before supported languages are fetched, so both fields start
        // equal and no change is pending.
        device?.let { device ->
            device.getLanguage()
                .doOnSuccess { language ->
                    currentLanguage = language
                    initialLanguage = language
                }
                .flatMap {
                    getSupportedLanguages()
                        .doOnSuccess { supportedLanguages -> this.supportedLanguages = supportedLanguages }
                        .flatMap { supportedLanguages -> getLanguagesToShow(supportedLanguages) }
                }
                .applyBackgroundTaskSchedulers()
                .subscribe({
                    // currentLanguage is passed so the view can preselect it in the list it
                    // receives.
                    view?.showSpeakerLanguagesList(currentLanguage, it)
                }, { error ->
                    Timber.w("Failed to update language. Message: $error")
                })
                .let { subscribeToVisibleLifecycle(it) }
        }
    }

    override fun onStart() {
        super.onStart()

        view?.showLanguagesScreen()
    }

    /**
     * Applies currentLanguage after the reboot, closes the view and saves the language into the
     * device's chronicler record. If setting fails, the state becomes FAILED.
     */
    private fun setDeviceLanguage() {
        val device = device ?: return
        device.setLanguage(currentLanguage)
            .applyBackgroundTaskSchedulers()
            .subscribe({
                Timber.d("language set")

                view?.showUpdatingLanguage(false)
                view?.close()

                state =
                    State.INIT

                // The record is edited only when one already exists for this device.
                device.getRecord(chronicler)?.let {
                    it.edit(chronicler) {
                        language = currentLanguage
                    }
                }
            }, { error ->
                Timber.w("language set failed. Message: $error")

                view?.showUpdatingLanguage(false)
                view?.showLanguageUpdateFailed()

                state =
                    State.FAILED
            })
            .let { subscribeToVisibleLifecycle(it) }
    }

    override fun onDeviceConnected(device: Device) {
        super.onDeviceConnected(device)

        // Only an SPP connection during the pending timer counts as the rebooted device. Disposing
        // the timer first keeps setDeviceLanguage from also running when the timer fires.
        if (reconnectionDisposable?.isDisposed == false && device.connectionType == ConnectionType.SPP) {
            reconnectionDisposable?.dispose()
            setDeviceLanguage()
        }
    }

    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)

        // `!= false` holds when there is no timer or it is disposed, so only a disconnect outside
        // the reboot wait finishes the activity.
        if (reconnectionDisposable?.isDisposed != false) {
            AppEventBus.post(FinishActivityEvent())
        }
    }

    override fun onSpeakerLanguageChecked(language: Language) {
        if (currentLanguage == language) {
            return
        }

        val device = device ?: return

        currentLanguage = language
        view?.showSpeakerLanguage(currentLanguage)
        // Languages the device supports, or its original one, can be set directly. Any other
        // language exists only as an uploadable file, so it is just previewed through the app.
        if (supportedLanguages.contains(currentLanguage) || currentLanguage == initialLanguage) {
            device.setLanguage(currentLanguage)
                .applyBackgroundTaskSchedulers()
                .subscribe({
                    // `language` equals currentLanguage here, so the announcement and the saved
                    // record match the selection.
                    announceBattery(device, language)

                    device.getRecord(chronicler)?.let {
                        it.edit(chronicler) {
                            this.language = language
                        }
                    }
                }, { error ->
                    Timber.d("Failed to set language. Message: $error")
                })
                .let { subscribeToVisibleLifecycle(it) }
        } else {
            announceBatteryViaApp(device, language)
        }
    }

    /**
     * The device type value is unused and only sequences the call. Any error in the chain falls
     * back to playing the announcement through the app.
     */
    private fun announceBattery(device: Device, language: Language){
        device.getDeviceType()
            .flatMapCompletable {
                device.announceBatteryLevel()
            }
            .applyBackgroundTaskSchedulers()
            .subscribe({
            }, { error ->
                Timber.d("Failed to announce battery level. Play it via App")
                announceBatteryViaApp(device, language)
            })
            .let { subscribeToVisibleLifecycle(it) }
    }

    private fun announceBatteryViaApp(device: Device, language: Language){
        // Emits only when both the type and the battery info arrive; an error from either is only
        // logged.
        Single.zip(device.getDeviceType(), device.getBatteryInfo(),
            BiFunction<DeviceType, BatteryInfo, Pair<DeviceType, BatteryInfo>> { deviceType, batteryInfo -> deviceType to batteryInfo })
            .applyBackgroundTaskSchedulers()
            .subscribe({
                with (it) {
                    // Puccini and Chopin devices get no app-played battery announcement.
                    if (shouldAnnounceBatteryLevel(first)) {
                        view?.playLanguageAnnounce(
                            language,
                            second.battery
                        )
                    } else {
                        Timber.d("Do not announce battery level via app for $first")
                    }
                }
            }, {
                Timber.d("Failed to obtain charging info")
            }).let { subscribeToVisibleLifecycle(it) }
    }

    /**
     * Returns false when there is no device, the language is unchanged, or it is supported
     * natively and was already set when checked. Otherwise it returns true. For example, with
     * initial ENGLISH, supported [ENGLISH, FRENCH] and GERMAN chosen, no timer and state INIT,
     * GERMAN is unsupported, so without music playing the upload starts.
     */
    override fun onSpeakerLanguageConfirmed(): Boolean {
        if (device == null) {
            return false
        }

        if (currentLanguage == initialLanguage) {
            return false
        } else if (reconnectionDisposable?.isDisposed == false) {
            return true
        } else if (state == State.UPDATING || state == State.REBOOTING || state == State.FAILED) {
            return true
        } else if (supportedLanguages.contains(currentLanguage)) {
            return false
        }

        // The view shows initialLanguage again, but currentLanguage keeps the choice.
        if (Utils.isMusicPlaying()) {
            view?.showSpeakerLanguage(initialLanguage)
            view?.showMusicPlayingWarning()
            return true
        }

        updateLanguage()

        return true
    }

    private fun updateLanguage() {
        view?.showUpdatingLanguage(true)

        // Only a LegacySPPDevice can receive a language upload.
        val device = (device as? LegacySPPDevice) ?: return

        getLanguagePartition(device)
            .applyBackgroundTaskSchedulers()
            .doOnSubscribe {
                state =
                    State.UPDATING
            }
            .flatMapCompletable {
                // The partition number is narrowed to a byte, and a fresh resource stream is
                // opened for this upload.
                device.uploadLanguage(openLanguageFile(currentLanguage), it.toByte())
            }
            .applyBackgroundTaskSchedulers()
            .subscribe({
                Timber.d("language upload complete")

                // Later confirmations compare against the uploaded language.
                initialLanguage = currentLanguage

                // The timer starts before the state becomes REBOOTING, so a reconnect can be
                // matched against it right away.
                startReconnectionTimer()

                state =
                    State.REBOOTING
            }, { exception ->
                Timber.d(exception, "failed upload language")

                view?.showUpdatingLanguage(false)
                view?.showLanguageUpdateFailed()

                state =
                    State.FAILED
            })
            .let { subscribeToVisibleLifecycle(it) }
    }

    /**
     * Reads the raw resource whose id comes from the language's assetId.
     */
    private fun openLanguageFile(language: Language): InputStream =
        App.instance.resources.openRawResource(language.assetId)

    // Chooses the partition to upload into based on the mount state bits 2 and 4;
    // when both are set they are cleared before partition 1 is used.
    private fun getLanguagePartition(device: LegacySPPDevice) =
        device.getPartitionMountState().flatMap { partition ->
            when (partition and 6) {
                // Example: mount state 3 masked with 6 gives 2, so partition 2 is used; state 12
                // masked gives 4, so partition 1.
                2 -> {
                    Single.just(2)
                }
                4 -> {
                    Single.just(1)
                }
                6 -> {
                    // Example: state 7 masked gives 6, so 7 and ~6 = 1 is written back before
                    // partition 1 is returned.
                    device.setPartitionMountState(partition and 6.inv()).andThen(Single.just(1))
                }
                else -> Single.just(1)
            }
        }

    /**
     * When the timer fires, the view is closed if the device is gone; otherwise the language is
     * applied. The disposable is kept so an SPP reconnect can cancel it.
     */
    private fun startReconnectionTimer() {
        Completable.timer(RECONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .applyBackgroundTaskSchedulers()
            .subscribe({
                if (device == null) {
                    view?.close()
                } else {
                    setDeviceLanguage()
                }
            }).also {
                reconnectionDisposable = it
            }
    }

    /**
     * Mendocino and Humboldt show the device's list as is. Other devices reporting zero or one
     * language get the fixed nine-language list instead. Without a device, Single.never means the
     * onCreate chain never emits.
     */
    private fun getLanguagesToShow(supportedLanguages: List<Language>): Single<List<Language>> {
        return device?.let {
            isMenHumSpeaker().flatMap {
                if (it) {
                    Single.just(supportedLanguages)
                } else if (supportedLanguages.isEmpty() || supportedLanguages.size == 1) {
                    Single.just(listOf(
                        Language.ENGLISH,
                        Language.FRENCH,
                        Language.SPANISH,
                        Language.GERMAN,
                        Language.CHINESE,
                        Language.RUSSIAN,
                        Language.ITALIAN,
                        Language.JAPANESE,
                        Language.DUTCH
                    ))
                } else {
                    Single.just(supportedLanguages)
                }
            }
        } ?: Single.never()
    }

    /**
     * The type comes from the web lookup through deviceInfoProvider; with no device the answer is
     * false.
     */
    private fun isMenHumSpeaker(): Single<Boolean> {
        return device?.let {
            it.getDeviceTypeFromWeb(deviceInfoProvider)
                .flatMap {
                    Single.just(it == DeviceType.Mendocino || it == DeviceType.Humboldt)
                }
        } ?: Single.just(false)
    }

    private fun getSupportedLanguages(): Single<List<Language>> {
        // With no device the result is an empty list, so no language counts as natively supported.
        return device?.getSupportedLanguages()?.applyBackgroundTaskSchedulers() ?: Single.just(listOf())
    }

    private fun shouldAnnounceBatteryLevel(type: DeviceType): Boolean =
        !(type == DeviceType.Puccini || type == DeviceType.Chopin)
}
