/*
 * No-payload event asking that the OTA screen be closed.
 */
package com.garnelix.ue.howhigh.events

class CloseOTAScreenEvent: AppEvent()
