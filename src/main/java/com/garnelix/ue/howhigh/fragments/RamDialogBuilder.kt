package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.helper.AbstractAlertBuilder
import com.garnelix.ue.howhigh.helper.AlertBuilder
import com.garnelix.ue.howhigh.model.RamPopupType

/**
 * Fills an alert from a RamPopupType: title, layout, buttons and a non-cancellable light theme.
 * The controls screen and the settings screen each hand in their own button listeners.
 */
class RamDialogBuilder private constructor(
    private val type: RamPopupType,
    private val positiveListener: (DialogInterface) -> Unit,
    private val negativeListener: (DialogInterface) -> Unit
) : (AlertBuilder) -> Unit {

    constructor(type: RamPopupType, fragment: SpeakerControlsFragment) :
        this(type, RamDialogPositiveListener(fragment, type), RamDialogNegativeListener(fragment, type))

    internal constructor(type: RamPopupType, fragment: SpeakerSettingsFragment) :
        this(type, RamPositiveListener(fragment, type), RamNegativeListener(fragment, type))

    override fun invoke(alert: AlertBuilder) {
        alert.titleId = type.titleResId
        alert.viewId = type.layoutResId
        (alert as AbstractAlertBuilder).apply {
            positive(type.positiveButtonResId) { positiveListener.invoke(it) }
            // A null negativeButtonResId means the dialog shows only the positive button.
            type.negativeButtonResId?.run {
                negative(this) { negativeListener.invoke(it) }
            }
        }
        // These flags keep the dialog open across stop and button clicks, so only the presenter's
        // handling closes it.
        alert.themeStyle = R.style.AllertDialog_Light
        alert.dismissOnStop = false
        alert.autoDismiss = false
        alert.cancellable = false
    }

}

/**
 * Sets up this alert as the RAM dialog of the given controls screen.
 */
internal fun AlertBuilder.setupRamDialog(type: RamPopupType, fragment: SpeakerControlsFragment) =
    RamDialogBuilder(type, fragment).invoke(this)
