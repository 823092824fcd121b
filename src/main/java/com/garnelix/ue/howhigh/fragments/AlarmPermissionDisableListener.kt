/*
 * Dialog callback that turns the alarm off, then closes the alarm-permission dialog.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

internal class AlarmPermissionDisableListener(private val fragment: SpeakerSettingsFragment) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        // Skipped when presenter is null, but the dialog is still hidden.
        fragment.presenter?.disableAlarm()
        fragment.hideAlarmPermissionDialog()
    }
}
