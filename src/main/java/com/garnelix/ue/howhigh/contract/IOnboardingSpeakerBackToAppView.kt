package com.garnelix.ue.howhigh.contract

/**
 * Contract for the Compatible Speaker back to App view
 */
interface IOnboardingSpeakerBackToAppView: ILegacySpeakerView {
    /**
     * Takes a string resource id rather than text, so the caller passes the speaker's name as a
     * resource.
     */
    fun setSpeakerName(nameId: Int)
}
