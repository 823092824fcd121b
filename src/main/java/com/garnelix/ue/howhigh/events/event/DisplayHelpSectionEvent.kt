/*
 * Requests the help section; isFromOnBoarding tells listeners where it opened.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplayHelpSectionEvent(val isFromOnBoarding : Boolean): AppEvent()
