package com.garnelix.ue.howhigh.ui

import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem

interface IBasePresetsCallback {
    /**
     * Called when a preset item is clicked
     */
    fun onItemClicked(preset: PresetItem)

    /**
     * No doc of its own; distinct from onItemClicked as a separate selection event.
     */
    fun onItemSelected(preset: PresetItem)

    /**
     * Called when a preset is removed
     */
    fun onItemRemoved(preset: PresetItem)

    /**
     * Called when item's changed position
     */
    fun onOrderChanged(presets: List<PresetItem>)

    /**
     * Called when the number of checked presets changed
     */
    fun onCheckedCountChanged()

    /**
     * Called when open source application clicked
     */
    fun onOpenSourceAppClicked()
}
