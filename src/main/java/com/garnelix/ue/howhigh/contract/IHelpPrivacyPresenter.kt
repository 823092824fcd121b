/*
 * Declares the privacy screen's handlers for its toggle, its reboot-app action and its
 * privacy-policy link.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IHelpPrivacyPresenter : IPresenter {
    fun onToggleChanged(checked: Boolean)
    fun onRebootAppClicked()
    fun onPrivacyPolicyClicked()
}
