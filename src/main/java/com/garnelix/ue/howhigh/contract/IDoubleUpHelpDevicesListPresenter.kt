/*
 * Receives the list position of the legacy speaker picked for Double Up help.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IDoubleUpHelpDevicesListPresenter : IPresenter {
    fun onSpeakerItemSelected(position: Int)
}
