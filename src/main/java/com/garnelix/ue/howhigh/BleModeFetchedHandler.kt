/*
 * Handles a fetched BLE mode flag for one speaker. It writes the flag into the device's stored
 * record as standby state, then passes the address and flag to the feature prompt manager.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.boom.core.chronicler.getRecord
import com.garnelix.ue.centurion.Device
import timber.log.Timber

internal class BleModeFetchedHandler(private val device: Device, private val app: App) :
    (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        Timber.d("BLE mode fetched, device: ${device.address}, is enabled: $enabled")
        // If the device has no record, the edit is skipped, but the prompt manager below is still
        // notified.
        device.getRecord(app.chronicler)?.edit(app.chronicler, BleStandbyEditor(enabled))
        app.ramFeaturePromptManager.onBleStateFetched(device.address, enabled)
    }
}
