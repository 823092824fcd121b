/*
 * Declares the main activity presenter: choosing which speaker screen to show, skipping or running
 * an OTA update, in-app review, shortcuts, the hardware volume keys and a check for whether the
 * email-collection screen is showing.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.HHShortcut
import com.garnelix.ue.howhigh.presenters.base.IActivityPresenter

interface IMainPresenter : IActivityPresenter {
    /**
     * lastShownSpeakerAddress is nullable here, but IMainView.showSpeakersList needs a non-null
     * address, so a null value must be resolved before it is passed there.
     */
    fun showAppropriateSpeakerFragment(mainNavigationOption: MainContractNavigationOption,
                                       lastShownSpeakerAddress: String?)

    fun onSkipOTAClicked()

    fun onUpdateOTAClicked()

    fun onInAppReviewRequested()

    fun handleShortcut(shortcut: HHShortcut)

    /**
     * Each volume handler returns a Boolean result to its caller, separately for down and up.
     */
    fun onVolumeDownPressed(): Boolean

    fun onVolumeUpPressed(): Boolean

    fun isEmailCollectionScreenShown(): Boolean
}
