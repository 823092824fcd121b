/*
 * Turns the shared builder settings plus an HTML-message flag into an AlertDialogFragment, passing
 * each button's text and listener as nulls when that button was never set.
 */
package com.garnelix.ue.howhigh.helper

import android.content.Context
import com.garnelix.ue.howhigh.fragments.dialog.AlertDialogFragment

class AlertBuilder(context: Context) : AbstractAlertBuilder(context) {
    var isHtmlMessage = false

    /**
     * Each call creates a new fragment from the builder's current values.
     */
    fun build() =
        AlertDialogFragment.newInstance(
            title,
            message,
            cancellable,
            positive?.text,
            positive?.listener,
            negative?.text,
            negative?.listener,
            neutral?.text,
            neutral?.listener,
            autoDismiss,
            dismissOnStop,
            themeStyle,
            isHtmlMessage,
            viewId
        )
}
