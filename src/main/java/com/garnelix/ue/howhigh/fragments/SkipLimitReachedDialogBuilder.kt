/*
 * Fills an alert with the skip-limit message, flagged as HTML, and a single OK button without a
 * listener; the alert must be an AbstractAlertBuilder or the cast throws.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.helper.AbstractAlertBuilder
import com.garnelix.ue.howhigh.helper.AlertBuilder

object SkipLimitReachedDialogBuilder : (AlertBuilder) -> Unit {
    override fun invoke(alert: AlertBuilder) {
        alert.apply {
            messageId = R.string.one_touch_spotify_skip_limit_dialog_message
            isHtmlMessage = true
        }
        (alert as AbstractAlertBuilder).apply {
            positive(R.string.general_ok)
        }
    }
}
