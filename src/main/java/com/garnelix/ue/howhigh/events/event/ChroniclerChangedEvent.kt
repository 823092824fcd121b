/*
 * Event payload holding one mutable, non-null address string.
 */
package com.garnelix.ue.howhigh.events.event

class ChroniclerChangedEvent (var address: String)
