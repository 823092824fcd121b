/*
 * View contract for the block party screen. Guest cells are addressed by an Int number and drawn
 * as connected, not connected, streaming, paused or lost. The connected and streaming states take
 * a BlockPartyMemberInfo. Other commands show connection status and the needs-update or
 * unsupported setups, which carry a DeviceColorInfo. Further commands cover Party Up and Double Up
 * dialogs, start and end animations, volume controls, hints, track progress and guest kick
 * animations.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.centurion.blockparty.BlockPartyMemberInfo
import com.garnelix.ue.howhigh.view.base.IView

interface IBlockPartyView : IView {
    fun setDeviceName(number: Int, name: String)
    fun showConnected(deviceName: String)
    fun showDisconnected()
    fun showEnabled()
    fun showConnectedCell(number: Int, memberInfo: BlockPartyMemberInfo)
    fun showNotConnectedCell(number: Int)
    fun showStreamingCell(number: Int, playbackInfo: BlockPartyMemberInfo)
    fun showPausedCell(number: Int)
    fun showLostCell(number: Int)
    /**
     * The setup methods take the device name and DeviceColorInfo; the matching show methods below
     * take no arguments.
     */
    fun setupBlockPartyNeedsUpdate(deviceName: String, deviceColorInfo: DeviceColorInfo)
    fun setupBlockPartyUnsupported(deviceName: String, deviceColorInfo: DeviceColorInfo)
    fun showBlockPartyNeedsUpdate()
    fun showBlockPartyUnsupported()
    fun showPartyUpEnabledDialog()
    fun showDoubleUpEnabledDialog()
    fun playStartPartyAnimation()
    fun playEndPartyAnimation()
    fun showVolumeControls()
    fun showBlockPartyHint(deviceName: String)
    fun updateTrackProgress(number: Int, trackLength: Int, trackElapsed: Int)
    fun animateKickGuest(guestNumber: Int)
    fun updateGuestCellUI(number: Int)
    /**
     * memberInfo is nullable here, unlike the state-specific show methods above.
     */
    fun updateCell(number: Int, memberInfo: BlockPartyMemberInfo?)
    fun hideInterruptXUPDialog()
}
