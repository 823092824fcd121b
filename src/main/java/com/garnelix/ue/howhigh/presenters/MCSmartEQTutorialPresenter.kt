/*
 * Shows the SmartEQ tutorial for the active device, where "got it" and close both end it the same
 * way and store it as shown in userPrefs.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IMCSmartEQTutorialPresenter
import com.garnelix.ue.howhigh.contract.IMCSmartEQTutorialView

class MCSmartEQTutorialPresenter(
        deviceManager: DeviceManager,
        val userPrefs: UserPrefs)
    : ActiveDeviceDependedPresenter<IMCSmartEQTutorialView>(deviceManager), IMCSmartEQTutorialPresenter {

    override fun onGotItClicked() {
        close()
    }

    override fun onCloseClicked() {
        close()
    }

    /**
     * The flag is written before the view closes, so both buttons mark the tutorial as seen.
     */
    private fun close() {
        userPrefs.isMCSmartEQTutorialShown = true
        view?.close()
    }
}
