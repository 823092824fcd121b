/*
 * Drives the party-mode settings screen for the active speaker. On start it enables or disables
 * the sticky switch from the stored firmware and hardware versions, then reads the sticky and
 * public flags from the device and pushes both to the view. Turning sticky on first checks for a
 * running OTA flash and refuses while one is active. A successful sticky change is saved to the
 * device record and reported to analytics. A failed write sets the switch back to its value before
 * the toggle.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.centurion.activeDeviceRecord
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.features.FeatureProviderFactory
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IPartyUpSettingsPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpSettingsView
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.utils.bothOTAAndStickyPartyUpSupported

import io.reactivex.Single

import timber.log.Timber

class PartyUpSettingsPresenter(
    deviceManager: DeviceManager,
    val chronicler: DeviceChronicler,
    val otaManager: OTAManager)
    : ActiveDeviceDependedPresenter<IPartyUpSettingsView>(deviceManager), IPartyUpSettingsPresenter {

    override fun onStart() {
        super.onStart()
        // The feature check reads the stored record synchronously, so enableSticky is called
        // before the asynchronous flag fetch below returns.
        checkStickyFeature()
        fetchPartyUpData()
    }

    private fun checkStickyFeature() {
        // With no active device record, enableSticky is never called and the switch keeps its
        // current enabled state.
        chronicler.activeDeviceRecord?.let {
            val featureProvider = FeatureProviderFactory().getFeatureProvider(it.type);
            view?.enableSticky(featureProvider.isFeatureSupported(it.firmwareVersion, it.hardwareVersion,
                    Feature.STICKY_PARTYUP));
        }
    }

    private fun fetchPartyUpData() {
        // With no device nothing is fetched. Each read falls back to false on error so that one
        // failing read does not fail the zip.
        device?.let { device ->
            subscribeToVisibleLifecycle(
                    Single.zip(
                            device.getStickyTWSOrPartyUpFlag().onErrorReturn { false },
                            device.isXUPPromiscuousModelOn().onErrorReturn { false },
                            { sticky, public -> arrayOf(sticky, public) }
                    )
                            .applyBackgroundTaskSchedulers()
                            .subscribe(
                                    { data ->
                                        view?.let {
                                            // data[0] is sticky and data[1] is public, following
                                            // the zip order. For example, if the sticky read fails
                                            // and public returns true, the calls are
                                            // setSticky(false) and setPublic(true).
                                            Timber.v("Fetch XUP data Success. sticky = ${data[0]}; public = ${data[1]}")
                                            it.setSticky(data[0])
                                            it.setPublic(data[1])
                                        }
                                    },
                                    { Timber.e(it, "Fetch XUP data Fail") }
                            )
            )
        }
    }

    override fun onStickyToggled(checked: Boolean) {
        // Turning sticky on goes through the OTA check first, while turning it off writes the flag
        // directly.
        if (checked) {
            device?.let { device ->
                subscribeToVisibleLifecycle(
                        isOTAFlashing(device).flatMap {
                            // True means a flash is running, so the flag is not written and true
                            // is passed on as "flashing". Otherwise the write's completion is
                            // mapped to false, meaning "not flashing".
                            if (it) {
                                Single.just(true)
                            } else {
                                device.setStickyTWSOrPartyUpFlag(true).toSingle { false }
                            }
                        }
                                .applyBackgroundTaskSchedulers()
                                .subscribe(
                                        { isFlashing ->
                                            if (isFlashing) {
                                                // The flag was never written, so the alert is shown
                                                // and the switch is turned back off.
                                                view?.showOTAAlert()
                                                view?.setSticky(false)
                                            } else {
                                                updatePartyUpStickyState(true)
                                            }
                                            Timber.v("Set Sticky Success")
                                        },
                                        {
                                            Timber.e(it, "Set Sticky Fail")
                                            // A failed check or write returns the switch to off,
                                            // which is its state before the toggle.
                                            view?.setSticky(false)
                                        }
                                )
                )

            }
        } else {
            device?.let {
                subscribeToVisibleLifecycle(
                        it.setStickyTWSOrPartyUpFlag(false)
                                .applyBackgroundTaskSchedulers()
                                .subscribe(
                                        {
                                            Timber.d("Set Sticky Success")
                                            updatePartyUpStickyState(false)
                                        },
                                        {
                                            Timber.e(it,"Set Sticky Fail")
                                            // Turning sticky off failed, so the switch goes back
                                            // on.
                                            view?.setSticky(true)
                                        }
                                )
                )
            }
        }

    }

    /**
     * Saves the new value to the active device record when one exists. Analytics is reported in
     * every case, even with no record.
     */
    private fun updatePartyUpStickyState(isEnabled: Boolean) {
        chronicler.activeDeviceRecord?.let { deviceRec ->
            deviceRec.edit(chronicler) {
                isStickyPartyUpEnabled = isEnabled
            }
        }

        AnalyticsManager.partyUpStickyOptionChanged(isEnabled)
    }

    /**
     * The result is false without asking otaManager when the device lacks either OTA or sticky
     * party-up support. For example, an unsupported device gives false, and the sticky flag is
     * then written straight away.
     */
    private fun isOTAFlashing(device : Device) : Single<Boolean> {
        return device.bothOTAAndStickyPartyUpSupported().applyBackgroundTaskSchedulers()
                .map {
                    if (it){
                        otaManager.isOTAFlashing(device)
                    } else {
                        false
                    }
                }
    }

    /**
     * Success changes nothing else. Failure sets the switch to !checked, for example back to off
     * after a failed attempt to turn it on.
     */
    override fun onPublicToggled(checked: Boolean) {
        device?.let {
            subscribeToVisibleLifecycle(
                    it.setXUPPromiscuousModel(checked)
                            .applyBackgroundTaskSchedulers()
                            .subscribe(
                                    {
                                        Timber.v("Set Public Success")
                                    },
                                    {
                                        Timber.e(it, "Set Public Fail")
                                        view?.setPublic(!checked)
                                    }
                            )
            )
        }
    }

}
