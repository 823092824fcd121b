/*
 * Turns a GeneralErrorReport into alert content: brief becomes the title, explanation becomes the
 * message, and each option becomes a button.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport
import com.garnelix.ue.howhigh.helper.AlertBuilder

/**
 * Build dialog for Amazon Alert "Device Conflict"
 */
internal class AmazonDeviceConflictAlert(
    private val deviceConflict: GeneralErrorReport,
    private val fragment: SpeakerControlsFragment,
    private val playbackEventCollector: String
) : (AlertBuilder) -> Unit {

    override fun invoke(alert: AlertBuilder) {
        alert.apply {
            title = deviceConflict.brief
            message = deviceConflict.explanation

            // An option with action "post" becomes the positive button, which forwards
            // playbackEventCollector to the presenter. Any other action becomes a negative button
            // with only its label. An empty list adds no buttons.
            deviceConflict.options.forEach { option ->
                when (option.action) {
                    "post" -> alert.positive(
                        option.label,
                        block = AmazonConflictContinueClick(fragment, playbackEventCollector)
                    )

                    else -> alert.negative(option.label)
                }
            }
        }
    }
}
