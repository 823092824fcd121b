/*
 * An AppEvent that holds a link and a flag for showing it internally.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class OpenWebViewEvent(val link : String, val showInternal : Boolean) : AppEvent()
