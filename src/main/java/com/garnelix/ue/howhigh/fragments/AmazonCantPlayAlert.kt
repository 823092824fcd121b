/*
 * Configures the given AlertBuilder in place with a fixed title and message from string resources
 * and one OK button wired to AmazonCantPlayDismissClick.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.helper.AlertBuilder

/**
 * Build dialog for Amazon Alert "Cant Play"
 */
internal object AmazonCantPlayAlert : (AlertBuilder) -> Unit {

    override fun invoke(alert: AlertBuilder) {
        alert.apply {
            titleId = R.string.one_touch_amazon_unlimited_required_dialog_title
            messageId = R.string.one_touch_amazon_unlimited_required_dialog_message
            positive(R.string.general_ok, block = AmazonCantPlayDismissClick)
        }
    }
}
