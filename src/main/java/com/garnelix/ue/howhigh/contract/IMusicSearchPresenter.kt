/*
 * Declares the music search events: query changes, entering search mode, cancel and done, going to
 * the service, options-menu creation, and adding or removing a PresetItem.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IMusicSearchPresenter : IPresenter {
    fun onSearchQueryChange(query: String)
    fun onSearchMode()
    fun onCancelClick()
    fun onGoToMusicServiceClick()
    fun onPresetAddClick(presetItem: PresetItem)
    fun onPresetRemoveClick(presetItem: PresetItem)
    fun onOptionsMenuCreated()
    fun onDoneClick()
}
