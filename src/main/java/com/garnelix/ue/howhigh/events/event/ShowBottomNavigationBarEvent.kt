package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Request to show the bottom navigation bar.
 */
class ShowBottomNavigationBarEvent(val show : Boolean) : AppEvent()
