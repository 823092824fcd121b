package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Request to remove other navigation items and just display the equalizer.
 */
class ShowEqualizerNavigationEvent : AppEvent()
