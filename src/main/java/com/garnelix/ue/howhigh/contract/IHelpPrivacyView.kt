/*
 * Declares how a presenter sets the privacy toggle's state and description and shows a reboot
 * message.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IHelpPrivacyView : IView {
    fun changeToggleState(checked: Boolean)
    fun changeToggleDescription(toggleOn: Boolean)
    fun showRebootMessage()
}
