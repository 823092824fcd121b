/*
 * An AppEvent requesting the outdoor mode dialog, with a flag marking whether it came from EQ.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class ShowOutdoorModeDialog(val fromEq : Boolean) : AppEvent()
