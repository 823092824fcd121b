/*
 * Presenter inputs for volume control: system volume and maximum updates, seek progress changes,
 * and short or long presses of up and down, with each long press paired with a release call.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IVolumeControlPresenter : IPresenter {
    fun doOnVolumeChanged()
    fun onSystemVolumeChanged(volume: Int)
    fun onSystemMaxVolumeChanged(maxVolume: Int)
    fun onVolumeChanged(progress: Int)
    fun onVolumeUpPressed()
    fun onVolumeDownPressed()

    fun onVolumeUpLongPressed()
    fun onVolumeDownLongPressed()
    fun onVolumeUpLongReleased()
    fun onVolumeDownLongReleased()
}
