/*
 * View operations for volume: show or hide seek progress, set the seek bar maximum, and turn the
 * system volume observer on or off.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IVolumeControlView : IView{
    fun showSeekProgress(value: Int)
    fun hideSeekProgress()
    fun setSeekBarMaxVolume(value: Int)
    fun disableSystemVolumeObserver()
    fun enableSystemVolumeObserver()
}
