/*
 * Declares how a search presenter switches between search and categories modes, fills in
 * categories and results, and reports the selected count, the limit, the done-button state, and
 * upsell or empty-playlist notices.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.onetouch.common.model.MusicCategory
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.howhigh.view.base.IView

interface IMusicSearchView : IView {
    fun goToMusicService()
    fun setSearchMode()
    fun setCategoriestMode()
    fun updateCategories(categories: List<MusicCategory>)
    fun updateSearchResult(searchResults: List<PresetItem>)
    fun updateDoneCount(selectedCount: Int)
    fun showLimitReachedDialog()
    /**
     * Passes the current mode together with the PresetItem whose selected state changed.
     */
    fun notifySelectedStateChange(presetItem: PresetItem, isSearchMode: Boolean)
    fun loseFocus()
    fun addCategory(category: MusicCategory)
    fun setDoneButtonEnabled(isEnabled: Boolean)
    fun showAmazonUpsellBanner()
    fun showNoPlaylist()
}
