/*
 * Requests the image screen with a URL list and a selected index.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplayProductImageScreenEvent( val imagesUrlsList: List<String>, val selectedIndex: Int):
    AppEvent()
