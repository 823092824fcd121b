/*
 * Sets the displayed gesture controls switch state.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IGestureControlsSettingsView : IView {
    fun setGestureControls(on: Boolean)
}
