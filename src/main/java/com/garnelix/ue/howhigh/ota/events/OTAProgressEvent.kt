/*
 * Carries one OTA status update for a device address: its state, a progress value that defaults to
 * zero, and optional error details.
 */
package com.garnelix.ue.howhigh.ota.events

import com.garnelix.ue.howhigh.ota.OTAErrorType
import com.garnelix.ue.howhigh.ota.OTAState

data class OTAProgressEvent(
        val address: String,
        val state: OTAState,
        val progress: Float = 0f,
        val error: Throwable? = null,
        val errorType: OTAErrorType? = null
)
