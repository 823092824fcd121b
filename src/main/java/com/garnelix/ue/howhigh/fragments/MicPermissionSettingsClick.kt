/*
 * Dialog click callback that calls the fragment's openApplicationSetting with the fragment's own
 * context.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.DialogInterface

/**
 *  For Mic Permission explanation dialog
 */
internal class MicPermissionSettingsClick(private val fragment: SpeakerControlsFragment) :
    (DialogInterface) -> Unit {
    override fun invoke(it: DialogInterface) {
        // requireContext throws if the fragment is no longer attached.
        fragment.openApplicationSetting(fragment.requireContext())
    }
}
