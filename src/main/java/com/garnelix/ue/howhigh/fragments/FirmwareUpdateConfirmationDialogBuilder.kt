/*
 * Fills a ModalBuilder for the firmware-update prompt: a fixed title, a message chosen by
 * readiness, and the update action on a button.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.helper.ModalBuilder

internal class FirmwareUpdateConfirmationDialogBuilder(private val isUpdateReady: Boolean, private val fragment: SpeakerSettingsFragment) : (ModalBuilder) -> Unit {
    override fun invoke(notifyMessageDialogue: ModalBuilder) {
        notifyMessageDialogue.titleId = R.string.speaker_settings_setting_firmware_update_now_title
        // When isUpdateReady is true the ready message is shown; when it is false the general
        // message is shown.
        notifyMessageDialogue.messageId = if (isUpdateReady) {
            R.string.speaker_settings_setting_firmware_update_now_ready_message
        } else {
            R.string.speaker_settings_setting_firmware_update_now_message
        }
        // Cancel is placed in the positive slot and the update action in the negative slot, so
        // FirmwareUpdateConfirmListener runs from the negative button.
        notifyMessageDialogue.positive(R.string.general_cancel)
        notifyMessageDialogue.negative(R.string.speaker_settings_settings_firmware_version_update, true,
          FirmwareUpdateConfirmListener(fragment))
    }
}
