/*
 * Event carrying a mutable navigation integer for the action bar.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class ActionBarNavigationRequestEvent(
    var navigation: Int
): AppEvent()
