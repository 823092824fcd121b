/*
 * Event whose block flag turns volume-increase blocking on or off.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class BlockVolumeIncreaseEvent(val block: Boolean): AppEvent()
