package com.garnelix.ue.howhigh.ui

/**
 * Adds an "add more presets" action on top of the base preset callbacks.
 */
interface IPresetsCallback : IBasePresetsCallback {
    /**
     * Called when "add more presets" clicked
     */
    fun onAddClicked()
}
