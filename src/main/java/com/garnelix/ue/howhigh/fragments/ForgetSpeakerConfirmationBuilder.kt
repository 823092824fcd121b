/*
 * Fills a ModalBuilder for the forget-speaker prompt with a title, a description and yes/no
 * buttons, and binds each button to a stateless listener.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.helper.ModalBuilder

internal object ForgetSpeakerConfirmationBuilder : (ModalBuilder) -> Unit {
    override fun invoke(notifyMessageDialogue: ModalBuilder) {
        notifyMessageDialogue.titleId = R.string.speaker_settings_forget_speaker_dialog_title
        notifyMessageDialogue.messageId =
            R.string.speaker_settings_forget_speaker_dialog_description
        // The yes button passes the extra true flag.
        notifyMessageDialogue.positive(
            R.string.speaker_settings_forget_speaker_dialog_action_yes, true,
            ForgetSpeakerYesListener
        )
        // The no button skips that flag and names only its block, so it takes the builder's
        // default for the skipped argument.
        notifyMessageDialogue.negative(
            R.string.speaker_settings_forget_speaker_dialog_action_no,
            block = ForgetSpeakerSkipListener
        )
    }

}
