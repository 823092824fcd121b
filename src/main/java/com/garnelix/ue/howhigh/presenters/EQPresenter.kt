/*
 * Drives an EQ screen that cycles through preset settings and sends custom profiles to the device.
 * onStart loads the device's EQ profile provider and rebuilds presets from its profiles. It then
 * checks custom-EQ support to size the sliders, drop CUSTOM if unsupported, install an updater
 * that pushes profiles to the device, and call update. Without a device, the view is closed
 * instead.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.boom.core.eq.EQPresetStorage
import com.garnelix.ue.boom.core.eq.EQProfileProviderFactory
import com.garnelix.ue.boom.core.utils.ValueUpdater
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.eq.EQProfile
import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.contract.IEQPresenter
import com.garnelix.ue.howhigh.contract.IEQView

import io.reactivex.Completable

class EQPresenter(
        deviceManager: DeviceManager,
        val deviceInfoProvider: DeviceInfoProvider,
        eqStorage: EQPresetStorage): BaseEQPresenter<IEQView>(deviceManager, eqStorage), IEQPresenter {


    override fun onStart() {
        super.onStart()
        device?.let { _device ->
            val eqProfileProviderSubscription = EQProfileProviderFactory()
                    .getEQProfileProvider(_device)
                    .applyBackgroundTaskSchedulers()
                    .subscribe({ provider ->
                        eqProfileProvider = provider
                        // The list is cleared first, so a repeated onStart does not append
                        // duplicate presets.
                        presets.clear()
                        eqProfileProvider?.eqProfiles?.forEach {
                            presets.add(it.setting)
                        }
                        // This runs only after presets is rebuilt, so the CUSTOM removal below
                        // acts on the fresh list.
                        onEqProfileProviderUpdated(_device)
                    }) {
                        // errors are ignored
                    }
            subscribeToVisibleLifecycle(eqProfileProviderSubscription)
        } ?: run {
            withAttachedView { close() }
        }
    }

    override val eqMinValue: Int = -15

    override val eqMaxValue: Int = 15

    override val presets: MutableList<EQSetting> = ArrayList()

    private fun onEqProfileProviderUpdated(device: Device) {
        val subscription = device.isFeatureSupported(Feature.CUSTOM_EQ, deviceInfoProvider)
                .applyBackgroundTaskSchedulers()
                .subscribe({ isCustomEQSupported ->
                    withAttachedView { setSeekBarsInitialValues(eqMaxValue  - eqMinValue, eqMaxValue) }
                    withAttachedView { enableCustomBands(isCustomEQSupported) }
                    if (!isCustomEQSupported) {
                        presets.remove(EQSetting.CUSTOM)
                    }
                    // Each profile handed to eqUpdater is forwarded through device.setCustomEQ.
                    eqUpdater = ValueUpdater<EQProfile> { tempEqProfile ->
                        device.setCustomEQ(tempEqProfile)
                    }
                    this.update(device)
                }) {}
        subscribeToVisibleLifecycle(subscription)
    }

    override fun onNextClicked() {
        // Wraps forward: with 5 presets, index 4 becomes (4 + 1) % 5 = 0.
        currentPresetIndex = (currentPresetIndex + 1) % presets.size
        setEQSetting(presets[currentPresetIndex])
    }

    override fun onPreviousClicked() {
        // Wraps backward: from index 0 with 5 presets, index is set to 5, so the new index is 4.
        val index = if (currentPresetIndex == 0) presets.size else currentPresetIndex
        currentPresetIndex = index - 1
        setEQSetting(presets[currentPresetIndex])
    }

    override fun onDeviceConnected(device: Device) {
        // Ignores the connected device argument and refreshes from the presenter's own current
        // device, if there is one.
        this.device?.let {
            update(it)
        }
    }

    override fun onDeviceDisconnected(device: Device) {
        // Closes the view only when this presenter no longer has a device.
        this.device?.let {
            // it's still available
        } ?: run {
            withAttachedView { close() }
        }
    }
}
