package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.devicedata.PressType
import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Event to trigger toast on device monitor fragment when magic button pressed.
 */
class MagicButtonAppEvent(val device: Device,
                          val pressType: PressType) : AppEvent()
