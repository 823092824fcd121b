/*
 * Receives the gesture controls switch state when it is toggled.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IGestureControlsSettingsPresenter : IPresenter {
    fun onGestureControlsToggled(checked: Boolean)
}
