/*
 * Drives the speaker rename screen. On start it reads the active speaker's name and its type from
 * getDeviceTypeFromWeb together, and shows the name. While the user types, it reports the byte
 * count, enables continue only for a valid, changed name, and toggles the clear button. On
 * continue it writes the trimmed name to the device. On success it posts a tutorial event, updates
 * the stored record and logs analytics; on failure it shows an error and logs analytics.
 * currentName links the read in onStart to every later validation.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.assetmanager.getDeviceTypeFromWeb
import com.garnelix.ue.boom.core.centurion.activeDevice
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.ISpeakerNamePresenter
import com.garnelix.ue.howhigh.contract.ISpeakerNameView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayRenameTutorialEvent

import io.reactivex.Single
import io.reactivex.functions.BiFunction

import timber.log.Timber

class SpeakerNamePresenter(deviceManager: DeviceManager,
                                val chronicler: DeviceChronicler,
                                val deviceInfoProvider: DeviceInfoProvider) :
        ActiveDeviceDependedPresenter<ISpeakerNameView>(deviceManager), ISpeakerNamePresenter {

    companion object {
        /**
         * The limit counts bytes of the UTF-8 encoding from toByteArray(), not characters, so
         * fifteen two-byte characters already reach 30.
         */
        const val NAME_SIZE_LIMITS_IN_BYTES = 30
    }

    /**
     * Name last read from the device. It stays empty until the read completes, so before then the
     * inequality check in verifyName only rejects names that are already rejected as empty.
     */
    private var currentName = ""
    /**
     * Type from the latest successful read in onStart; it stays Unknown until that read succeeds.
     */
    private var deviceType: DeviceType = DeviceType.Unknown

    override fun onStart() {
        super.onStart()
        // With no active device nothing is read, and currentName stays empty.
        deviceManager.activeDevice?.let { device ->
            subscribeToVisibleLifecycle(
                Single.zip(
                    device.getName(),
                        device.getDeviceTypeFromWeb(deviceInfoProvider),
                    BiFunction<String, DeviceType, Pair<String, DeviceType>> { name, deviceType ->
                        name to deviceType
                    }

                ).applyBackgroundTaskSchedulers()
                    .subscribe({ result ->
                        val oldName = currentName

                        // The view is only updated when the read name differs from the stored one,
                        // so restarting after a read of the same name leaves whatever text the
                        // view currently holds.
                        if (oldName != result.first) {
                            currentName = result.first
                            view?.updateSpeakerName(result.first)
                        }

                        deviceType = result.second

                    }, { error ->
                        Timber.e(error, "Failed to read speaker name or device type.")
                    }))
        }
    }

    override fun onTypedNameChanged(typedName: String) {
        // Shown in bytes to match the limit, e.g. "Café" reports 5, not 4.
        view?.updateCountIndicator(typedName.toByteArray().size)
        view?.enableContinueButton(verifyName(typedName))
        view?.showClearButton(typedName.isNotEmpty())
    }

    override fun onContinuePressed() {
        // With no view attached the press is ignored. Trimming here means leading and trailing
        // spaces are never sent to the device.
        val name = view?.getTypedSpeakerName()?.trim() ?: return
        deviceManager.activeDevice?.let { device ->
            if (verifyName(name)) {
                subscribeToVisibleLifecycle(device.setName(name)
                        .applyBackgroundTaskSchedulers()
                        .subscribe({
                            Timber.i("Speaker named successfully")
                            AppEventBus.post(DisplayRenameTutorialEvent())
                            // If no stored record exists for the address, only the device is
                            // renamed and no local record is changed.
                            val record = chronicler.getRecord(device.address)
                            record?.edit(chronicler) {
                                this.name = name
                            }
                            // Sizes are measured on the trimmed name that was actually sent.
                            val byteSize = name.toByteArray().size
                            val charSize = name.length
                            AnalyticsManager.speakerRenamed(byteSize, charSize)
                        }, { error ->
                            Timber.e(error, "Failed to name speaker.")
                            view?.showSetNameErrorMessage()
                            val byteSize = name.toByteArray().size
                            val charSize = name.length
                            // A null exception message falls back to the exception's class name,
                            // so the analytics call always gets a reason.
                            val reasonDetail = error.message ?: error::class.java.simpleName
                            AnalyticsManager.speakerRenameError(byteSize, charSize, reasonDetail)
                        }))
            } else {
                // This branch runs whenever the trimmed name fails verifyName, for example an
                // unchanged or over-long name; it shows an error and closes the view.
                Timber.e("Speaker not connected")
                view?.showSetNameErrorMessage()
                view?.close()
            }
        }
    }

    override fun onClearButtonPressed() {
        // Only the view's text is reset here; currentName is untouched.
        view?.updateSpeakerName("")
    }

    override fun onGenerateNamePressed() {
    }

    private fun verifyName(name: String): Boolean {
        // The emptiness and byte checks use the trimmed text, but the comparison with currentName
        // uses the name as passed. For example, 31 ASCII characters fail, and exactly 30 pass if
        // they differ from the current name.
        return name.trim().isNotEmpty() &&
                name.trim().toByteArray().size <= NAME_SIZE_LIMITS_IN_BYTES &&
                        name != currentName
    }

}
