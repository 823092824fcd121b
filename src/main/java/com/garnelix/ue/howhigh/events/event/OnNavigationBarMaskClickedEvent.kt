/*
 * An AppEvent with no data that signals a click on the navigation bar mask.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class OnNavigationBarMaskClickedEvent : AppEvent()
