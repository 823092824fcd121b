/*
 * Dialog click callback that asks the fragment to start the system exact-alarm permission screen.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface
import android.content.Intent

/**
 * For AlarmPermission dialog
 */
internal class AlarmPermissionSettingsClick(private val fragment: SpeakerControlsFragment) :
    (DialogInterface) -> Unit {

    override fun invoke(it: DialogInterface) {
        // Same action string as Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM.
        val intent = Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM")
        fragment.startActivity(intent)
    }
}
