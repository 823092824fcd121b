/*
 * No-payload event posted when the checkout is closed.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

class CheckoutClosedEvent: AppEvent()
