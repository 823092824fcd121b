/*
 * Base type for every message sent through AppEventBus.
 */
package com.garnelix.ue.howhigh.events

abstract class AppEvent
