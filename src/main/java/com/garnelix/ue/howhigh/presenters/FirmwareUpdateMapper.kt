/*
 * Pairs a firmware version with its update instruction, first writing that version into the
 * device's stored record through the presenter's chronicler. If getRecord yields null, the write
 * is skipped.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.chronicler.edit
import com.garnelix.ue.boom.core.chronicler.getRecord
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.centurion.Device

internal class FirmwareUpdateMapper(
        private val device: Device,
        private val presenter: SpeakerSettingsPresenter
) : (String, UpdateInstruction) -> Pair<String, UpdateInstruction> {
    override fun invoke(
            firmwareVersion: String,
            updateInstruction: UpdateInstruction
    ): Pair<String, UpdateInstruction> {
        // Store the reported firmware version in the device record, if one exists
        device.getRecord(presenter.chronicler)?.let {
            it.edit(
                    presenter.chronicler,
                    SetFirmwareVersion(firmwareVersion)
            )
        }
        // Both inputs come back unchanged, so the record update is only a side effect.
        return firmwareVersion to updateInstruction
    }
}
