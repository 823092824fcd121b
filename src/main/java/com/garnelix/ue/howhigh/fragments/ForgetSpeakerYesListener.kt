/*
 * Stateless yes-button callback that only logs the confirmation and does nothing else here.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface
import timber.log.Timber

internal object ForgetSpeakerYesListener : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        Timber.i("USER - Pressed Confirm")
    }
}
