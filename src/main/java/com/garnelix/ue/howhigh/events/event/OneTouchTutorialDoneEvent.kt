/*
 * An AppEvent for a finished One Touch tutorial that holds its final step number.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class OneTouchTutorialDoneEvent(val finalTutorialStep: Int) : AppEvent()
