/*
 * Handles secondary info received for a device by looking up its record in the app's chronicler
 * and editing it with a SecondaryInfoApplier; when no record exists, the info is dropped.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.centurion.model.SpeakerSecondaryInfo
import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.boom.core.chronicler.getRecord
import com.garnelix.ue.centurion.Device

class SecondaryInfoHandler(
    private val device: Device,
    private val app: App
) : (SpeakerSecondaryInfo) -> Unit {
    override fun invoke(info: SpeakerSecondaryInfo) {
        device.getRecord(app.chronicler)?.let {
            it.edit(app.chronicler, SecondaryInfoApplier(info, device, app))
        }
    }
}
