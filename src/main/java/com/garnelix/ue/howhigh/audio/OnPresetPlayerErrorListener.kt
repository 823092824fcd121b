/*
 * Callback registered through setOnErrorListener to receive a preset player's exceptions.
 */
package com.garnelix.ue.howhigh.audio

interface OnPresetPlayerErrorListener {

    fun onPlayerError(e: Exception)

}
