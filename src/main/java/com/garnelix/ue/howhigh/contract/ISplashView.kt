/*
 * Declares the splash screen's exits; showSpeakerControls comes in two forms, one with a speaker
 * address and one without.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface ISplashView: IView {

    fun showDeviceList()

    fun showDeviceSettings(speakerAddress: String)

    fun showSpeakerControls(speakerAddress: String)

    fun showSpeakerControls()

    fun showDeleteOldApp()
}
