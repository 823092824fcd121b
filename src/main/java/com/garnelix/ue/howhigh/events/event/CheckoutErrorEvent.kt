/*
 * Event signalling a checkout failure, built from an Exception.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class CheckoutErrorEvent(error: Exception): AppEvent()
