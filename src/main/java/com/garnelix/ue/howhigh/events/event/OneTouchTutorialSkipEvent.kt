/*
 * An AppEvent for a skipped One Touch tutorial that holds its final step number.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class OneTouchTutorialSkipEvent(val finalTutorialStep: Int) : AppEvent()
