/*
 * Receives the Double Up lock switch state when it is toggled.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IDoubleUpSettingsPresenter : IPresenter {
    fun onLockToggled(checked: Boolean)
}
