/*
 * Sets the displayed Double Up lock switch state.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IDoubleUpSettingsView : IView {
    fun setLock(on: Boolean)
}
