/*
 * Handles a speaker's primary info once it is fetched. It stores the info in the device record,
 * starts a fetch of secondary info, and reports the connection to analytics. If this device is the
 * one just registered, it also reports the addition.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.centurion.fetchSecondarySpeakerInfo
import com.garnelix.ue.boom.core.centurion.model.SpeakerPrimaryInfo
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.boom.core.chronicler.getRecord
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import timber.log.Timber

internal class PrimaryInfoHandler(
    private val device: Device,
    private val app: App
) : (SpeakerPrimaryInfo) -> Unit {
    override fun invoke(info: SpeakerPrimaryInfo) {
        Timber.d("Primary info fetched: $info")
        device.getRecord(app.chronicler)?.edit(app.chronicler, PrimaryInfoApplier(info))
        // Runs on background schedulers; SecondaryInfoHandler takes the result and errors are
        // dropped.
        device.fetchSecondarySpeakerInfo()
            .applyBackgroundTaskSchedulers()
            .subscribe(SecondaryInfoHandler(device, app), IgnoreSecondaryInfoError)

        AnalyticsManager.deviceConnected(
            info.serialNumber,
            info.type,
            info.color,
            info.fwFullVersion,
            info.isBleOn
        )

        // Clearing the address afterwards keeps deviceAdded from firing again on later primary
        // info for the same device.
        if (app.newRegisteredDeviceAddress == device.address) {
            AnalyticsManager.deviceAdded(app.chronicler.records.size)
            app.newRegisteredDeviceAddress = ""
        }
    }
}
