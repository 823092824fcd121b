/*
 * Event payload holding one mutable, nullable address string.
 */
package com.garnelix.ue.howhigh.events.event

class ActiveDeviceChangedEvent(var address: String?)
