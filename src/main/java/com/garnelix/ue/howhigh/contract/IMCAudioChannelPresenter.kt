/*
 * Declares the audio channel screen's handlers for a chosen ChannelSource and for closing.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.centurion.cpp.devicedata.ChannelSource
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IMCAudioChannelPresenter : IPresenter {
    fun onChannelClick(channel: ChannelSource)

    fun onCloseClick()
}
