/*
 * Backs the rename tutorial. On start it reads the active speaker's name and type together and
 * passes them to the view's tutorial adapter. Along with them it passes the name the phone's
 * paired-device list holds for the same address, which may be null. The click handlers either
 * advance the view a page or post events that open Bluetooth settings or the base speaker
 * settings.
 */
package com.garnelix.ue.howhigh.presenters

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build

import com.garnelix.ue.boom.core.centurion.activeDevice
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.spp.BTManager
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.contract.ISpeakerNameTutorialPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerNameTutorialView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayBaseSpeakerSettingsEvent
import com.garnelix.ue.howhigh.events.event.DisplayBluetoothSettingsEvent
import com.garnelix.ue.howhigh.presenters.base.Presenter

import io.reactivex.Single
import io.reactivex.functions.BiFunction

import timber.log.Timber

class SpeakerNameTutorialPresenter(
    val deviceManager: DeviceManager,
    val btManager: BTManager
) : Presenter<ISpeakerNameTutorialView>(), ISpeakerNameTutorialPresenter {

    override fun onStart() {
        super.onStart()
        // Without an active device nothing is read and the adapter is never initialised.
        deviceManager.activeDevice?.let { device ->
            subscribeToVisibleLifecycle(
                Single.zip(
                    device.getName(),
                    device.getDeviceType(),

                    BiFunction<String, DeviceType, Pair<String, DeviceType>> { name, deviceType ->
                        name to deviceType
                    }

                ).applyBackgroundTaskSchedulers()
                    .subscribe({ result ->
                        view?.initTutorialAdapter(
                            result.first,
                            getOldName(),
                            result.second
                        )
                    }, { error: Throwable ->
                        Timber.e(error, "Failed to get name")
                    })
            )
        }
    }

    /**
     * The name comes from the phone's paired-device list, not from the speaker, so it can differ
     * from the name the speaker reports.
     */
    private fun getOldName(): String? {
        // From Android 12 (API S) onward, reading paired devices needs the BLUETOOTH_CONNECT
        // runtime permission. Without it the method returns null rather than querying.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (
                App.instance.applicationContext.checkSelfPermission(
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) return  null
            // Matches on the active device address; the result is null when no paired device
            // matches or the match has no name.
            btManager.pairedDevices.firstOrNull {
                it.address == deviceManager.activeDeviceAddress
            }?.name
        } else {
            // Earlier versions have no BLUETOOTH_CONNECT permission, so the list is read without a
            // check.
            btManager.pairedDevices.firstOrNull {
                it.address == deviceManager.activeDeviceAddress
            }?.name
        }
    }

    override fun onNextClick() {
        view?.goNextPage()
    }

    override fun onGoToSettingsClick() {
        AppEventBus.post(DisplayBluetoothSettingsEvent())
    }

    override fun onCloseClicked() {
        AppEventBus.post(DisplayBaseSpeakerSettingsEvent())
    }
}
