/*
 * Declares the single call that sets the speaker sound state shown on screen.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface ISpeakerSoundsSettingsView : IView {

    fun setSpeakerSound(on: Boolean)
}
