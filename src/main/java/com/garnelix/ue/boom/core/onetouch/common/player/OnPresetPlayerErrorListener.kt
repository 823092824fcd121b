/*
 * Callback a preset player invokes to hand an exception to its owner.
 */
package com.garnelix.ue.boom.core.onetouch.common.player

interface OnPresetPlayerErrorListener {
    fun onPlayerError(e: Exception)
}
