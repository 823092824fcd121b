/*
 * Legacy-speaker presenter contract plus a callback for choosing to navigate to the app.
 */
package com.garnelix.ue.howhigh.contract

interface IOnboardingNotCompatibleSpeakerPresenter : ILegacySpeakerPresenter {
    fun onNavigateToAppSelected()
}
