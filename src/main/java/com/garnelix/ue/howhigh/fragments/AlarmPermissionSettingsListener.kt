/*
 * Dialog callback that opens the Android system screen where the user can allow this app to
 * schedule exact alarms.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

internal class AlarmPermissionSettingsListener(private val fragment: SpeakerSettingsFragment) : (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        fragment.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
    }
}
