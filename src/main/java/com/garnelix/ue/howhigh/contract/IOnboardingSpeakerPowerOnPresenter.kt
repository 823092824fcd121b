/*
 * Legacy-speaker presenter contract adding a callback for the Next button.
 */
package com.garnelix.ue.howhigh.contract

interface IOnboardingSpeakerPowerOnPresenter : ILegacySpeakerPresenter {

    fun onNextClicked()
}
