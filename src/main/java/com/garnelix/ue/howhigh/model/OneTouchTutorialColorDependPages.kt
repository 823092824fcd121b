package com.garnelix.ue.howhigh.model

/**
 * Tutorial pages whose animation depends on the preferred color of the device.
 */
interface OneTouchTutorialColorDependPages : OneTouchTutorialPages {
    /**
     * Takes the preferred color index and returns the animation (illustration) that matches it.
     */
    fun getAnimByColor(color: Int): String
}
