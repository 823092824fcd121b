/*
 * Declares the music services events: back and chevron presses, opening presets, and starting a
 * login to a given MusicServiceType.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IMusicServicesPresenter : IPresenter {
    fun onBackPressed()
    fun openPresets()
    fun startLoginToService(musicServiceType: MusicServiceType)
    fun onCheveronPressed()
}
