/*
 * No-payload event requesting that the product cart be shown.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class DisplayProductCartEvent: AppEvent()
