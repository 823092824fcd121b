package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Requests to display a speaker's name and color when we are in the speaker search screen.
 */
class DisplaySpeakerToConnectEvent(var name: String, var color : Int) : AppEvent()
