/*
 * Legacy-speaker view contract that takes the speaker name, app name and image as Android resource
 * IDs, and opens an app by its package name.
 */
package com.garnelix.ue.howhigh.contract

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface IOnboardingNotCompatibleSpeakerView : ILegacySpeakerView {

    fun setSpeakerName(@StringRes nameResId: Int)

    fun setSpeakerAppName(@StringRes appNameResId: Int)

    fun setSpeakerImage(@DrawableRes imageResId: Int)

    fun navigateApp(packageName: String)
}
