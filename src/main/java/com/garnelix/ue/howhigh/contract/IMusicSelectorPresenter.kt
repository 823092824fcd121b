/*
 * Declares the music selector's handlers for picking a MusicSelection and for finishing with done.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.alarm.model.MusicSelection
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IMusicSelectorPresenter : IPresenter {
    fun onMusicSelect(musicSelection: MusicSelection)
    fun onDoneClick()
}
