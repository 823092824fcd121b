package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent
import com.garnelix.ue.howhigh.model.HelpMenu
import com.garnelix.ue.howhigh.model.LegacySpeaker

/**
 * Request to display the next help menu.
 */
class HelpMenuRequestEvent(val helpMenu: HelpMenu, val deviceType: LegacySpeaker? = null) : AppEvent()
