/*
 * An AppEvent that carries the link string for a web view display request.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplayWebViewEvent(val link : String) : AppEvent()
