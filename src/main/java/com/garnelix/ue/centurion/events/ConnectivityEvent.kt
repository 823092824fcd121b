/*
 * Event pairing a Device with a connected or disconnected type; the device is reassignable.
 */
package com.garnelix.ue.centurion.events

import com.garnelix.ue.centurion.Device

class ConnectivityEvent(val eventType: ConnectivityEventType, var device: Device)
