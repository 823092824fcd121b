package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Event to trigger Rename device popup
 */
class RenameDeviceEvent() : AppEvent()
