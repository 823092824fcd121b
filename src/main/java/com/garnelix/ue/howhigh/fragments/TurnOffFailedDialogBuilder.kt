/*
 * Fills an alert for a failed power-off with its title, message and a plain OK button; a
 * non-AbstractAlertBuilder alert makes the cast throw.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.helper.AbstractAlertBuilder
import com.garnelix.ue.howhigh.helper.AlertBuilder

object TurnOffFailedDialogBuilder : (AlertBuilder) -> Unit {
    override fun invoke(alert: AlertBuilder) {
        alert.apply {
            titleId = R.string.power_off_fail_title
            messageId = R.string.power_off_fail_message
        }
        (alert as AbstractAlertBuilder).apply {
            positive(R.string.general_ok)
        }
    }
}
