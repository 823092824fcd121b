/*
 * Settings-button callback for the permission dialog: reports the click to the presenter, then
 * opens the app's settings.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

class PermissionDialogOpenSettingsListener(private val fragment: SpeakerControlsFragment) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        fragment.presenter?.onPermissionDialogButtonClicked()
        // requireActivity throws when the fragment is not attached to an activity.
        fragment.openApplicationSetting(fragment.requireActivity())
    }

}
