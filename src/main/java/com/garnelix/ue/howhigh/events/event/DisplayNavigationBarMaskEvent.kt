/*
 * Shows or hides the navigation bar mask; it is opaque unless isTransparent is set.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplayNavigationBarMaskEvent(
    val show: Boolean,
    val isTransparent: Boolean = false
): AppEvent()
