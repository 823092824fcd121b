package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * The shared element transition has finished.
 */
class SharedElementTransitionFinishedEvent : AppEvent()
