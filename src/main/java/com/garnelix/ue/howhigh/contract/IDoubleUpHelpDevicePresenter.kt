/*
 * Takes the chosen LegacySpeaker for a Double Up help page and handles its send-instruction and
 * update-now buttons.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.LegacySpeaker
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IDoubleUpHelpDevicePresenter : IPresenter {
    fun setupSelectedDevice(legacySpeaker: LegacySpeaker)
    fun onSendInstructionClick()
    fun onUpdateNowClick()
}
