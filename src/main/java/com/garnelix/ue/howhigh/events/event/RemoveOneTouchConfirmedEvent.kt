package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * User has confirmed they really want to remove One Touch.
 */
class RemoveOneTouchConfirmedEvent : AppEvent()
