/*
 * Stateless no-button callback that only writes an info log entry for the skip.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface
import timber.log.Timber

internal object ForgetSpeakerSkipListener : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        Timber.i("USER - Pressed Skip")
    }
}
