/*
 * Extends the shared builder with a subtitle and callbacks for outside touches and destruction,
 * then builds a ModalDialogFragment. The subtitle can be set as text or as a string resource id.
 */
package com.garnelix.ue.howhigh.helper

import android.content.Context
import com.garnelix.ue.howhigh.fragments.dialog.ModalDialogFragment

class ModalBuilder(context: Context) : AbstractAlertBuilder(context) {
    var subtitle: String? = null

    /**
     * Both callbacks default to empty lambdas, so the fragment always receives a non-null
     * function.
     */
    var onCanceledOnTouchOutside: () -> Unit = {}

    var onDestroy: () -> Unit = {}

    // Only resolves the resource into the subtitle text
    var subtitleId: Int = 0
        set(value) {
            subtitle = context.getString(value)
        }

    /**
     * A button that was never set yields a null text and listener and a false selected flag.
     * messageId is passed along with the resolved message text.
     */
    fun build() = ModalDialogFragment.newInstance(
        title,
        subtitle,
        message,
        messageId,
        negative?.text,
        negative?.listener,
        negative?.isSelected ?: false,
        positive?.text,
        positive?.listener,
        positive?.isSelected ?: false,
        neutral?.text,
        neutral?.listener,
        neutral?.isSelected ?: false,
        cancellable,
        onCanceledOnTouchOutside,
        isBgTransparent,
        onDestroy,
        dismissOnButtonPressed
    )
}
