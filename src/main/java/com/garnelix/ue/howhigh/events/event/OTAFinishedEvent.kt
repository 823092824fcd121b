package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * The OTA has finished, successfully or not.
 */
data class OTAFinishedEvent(val success : Boolean) : AppEvent()
