/*
 * Dialog click callback: disables the alarm through the fragment's presenter, then hides the
 * alarm-permission dialog.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

/**
 * For AlarmPermission dialog
 */
internal class AlarmPermissionDisableClick(private val fragment: SpeakerControlsFragment) :
    (DialogInterface) -> Unit {

    override fun invoke(it: DialogInterface) {
        fragment.presenter?.disableAlarm()
        // Runs even when presenter is null.
        fragment.hideAlarmPermissionDialog()
    }
}
