/*
 * Configures the given ModalBuilder in place with a fixed title and message from resources and a
 * single "got it" positive button, marked isSelected and given no click handler.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.helper.ModalBuilder

/**
 * Builds the can't find speaker dialog.
 */
internal object CantFindSpeakerAlert : (ModalBuilder) -> Unit {

    override fun invoke(yesNoAlert: ModalBuilder) {
        yesNoAlert.apply {
            titleId = R.string.power_on_fail_cant_find_title
            messageId = R.string.power_on_fail_cant_find_message
            positive(R.string.general_got_it, isSelected = true)
        }
    }
}
