package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent
import com.garnelix.ue.howhigh.model.LegacySpeaker

/**
 * User has selected a device in the Double Up help
 */
class DoubleUpHelpDeviceSelectedEvent(val legacySpeaker: LegacySpeaker) : AppEvent()
