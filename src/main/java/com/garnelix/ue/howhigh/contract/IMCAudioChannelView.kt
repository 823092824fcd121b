/*
 * Declares how a presenter marks the active channel, names the two Bluetooth channels, locks a
 * channel during Party Up and shows the Party Up dialog.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.howhigh.view.base.IView

interface IMCAudioChannelView : IView {
    fun setActive(channel: ChannelSource)
    /**
     * For both setBT1 and setBT2, isPlaying defaults to false when it is left out.
     */
    fun setBT1(name: String, isPlaying: Boolean = false)
    fun setBT2(name: String, isPlaying: Boolean = false)
    fun lockChannelDuringPartyUp(channel: ChannelSource)
    fun showActivePartyUpDialog()
}
