/*
 * Declares the single call that is made when the speaker sound toggle changes.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface ISpeakerSoundsSettingsPresenter : IPresenter {

    fun onSoundToggled(checked: Boolean)
}
