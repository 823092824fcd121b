/*
 * Presenter contract for block party. It handles volume keys, tab selection, starting and ending
 * the party, and turning off Party Up or Double Up. It also covers update prompts and per-member
 * actions, where guests are addressed by number and skip or play actions by MAC.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IBlockPartyPresenter : IPresenter {
    fun onVolumeDownPressed()
    fun onVolumeUpPressed()
    fun onUpdateNowClicked()
    fun onSelected()
    fun onUnSelected()
    fun tryToStart()
    fun disablePartyUp()
    fun disableDoubleUp()
    fun onEndBlockParty()
    fun kickGuest(guestNumber: Int)
    fun skipTrack(address: MAC)
    fun handleMemberPlayClicked(mac: MAC)
}
