package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.howhigh.events.AppEvent

/**
 * Tells the DeviceMonitorFragment to transition back to Products page.
 */
class NavigateBackToProductsScreenEvent : AppEvent()
